/*
 * Shows products in a RecyclerView as an image with a price, loads each image from a folder under
 * the app's storage root, and opens a detail screen on tap. Two arrays are kept: allProducts is
 * the search source and products is what the list shows. The filter matches names against
 * allProducts on a background thread, orders prefix matches first through moveMatchesFirst, and
 * publishes the result into products. An empty query restores allProducts. setProducts resets both
 * arrays to the same new array.
 */
package app.catalog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CarouselItemBinding;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.activities.ProductDetailActivity;
import com.telbeza.lonestar.repository.models.Product;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import storage.StorageUtils;

public class ProductAdapter
  extends RecyclerView.Adapter
  implements Filterable
{
  private Activity activity;
  private Product[] allProducts;
  private ProductFilter filter;
  private File imageDirectory;
  private Product[] products;
  
  public ProductAdapter(Activity activity, Product[] products)
  {
    this.activity = activity;
    // The image folder is resolved once at construction, and each product's image path is taken
    // relative to it.
    this.imageDirectory = new File(StorageUtils.getRootDir(activity) + File.separator + "Lonestar_catalog_images");
    this.products = products;
    this.allProducts = products;
  }
  
  public void bindProduct(ProductViewHolder holder, int position)
  {
    // Reads the holder's current adapter position rather than the position argument.
    final Product product = this.products[holder.getAdapterPosition()];
    holder.price.setText(product.getPrice());
    holder.image.setContentDescription(product.getProductName());
    File imageFile = new File(this.imageDirectory + File.separator + product.getImagePath());
    // A missing file falls back to the default cover instead of a Picasso load.
    if (imageFile.exists()) {
      Picasso.get().load(imageFile).into(holder.image);
    } else {
      holder.image.setImageResource(R.drawable.default_cover);
    }
    holder.image.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        ProductAdapter.this.openProductDetail(product);
      }
    });
  }
  
  @Override
  public int getItemCount()
  {
    return this.products.length;
  }
  
  @Override
  public Filter getFilter()
  {
    if (this.filter == null) {
      this.filter = new ProductFilter();
    }
    return this.filter;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindProduct((ProductViewHolder)holder, position);
  }
  
  /**
   * A stable partition: names that start with prefix come first and the rest follow, each group
   * keeping its original order. The list passed in is cleared, refilled and returned, not copied.
   * Example with prefix "pace": [Dual pacer, Pacemaker] becomes [Pacemaker, Dual pacer].
   */
  public ArrayList moveMatchesFirst(ArrayList list, String prefix)
  {
    ArrayList matching = new ArrayList();
    ArrayList others = new ArrayList();
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
    {
      Product product = (Product)iterator.next();
      if (product.getProductName().toLowerCase().startsWith(prefix)) {
        matching.add(product);
      } else {
        others.add(product);
      }
    }
    list.clear();
    list.addAll(matching);
    list.addAll(others);
    return list;
  }
  
  public void openProductDetail(Product product)
  {
    Intent intent = new Intent(this.activity, ProductDetailActivity.class);
    // The product travels as an intent extra under this key for ProductDetailActivity to read.
    intent.putExtra("catalog_sorted_product", product);
    this.activity.startActivity(intent);
  }
  
  @Override
  public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new ProductViewHolder(CarouselItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
  }
  
  public void setProducts(Product[] products)
  {
    this.products = products;
    this.allProducts = products;
  }
  
  class ProductViewHolder
    extends RecyclerView.ViewHolder
  {
    ImageView image;
    TextView price;
    
    ProductViewHolder(CarouselItemBinding binding)
    {
      super(binding.getRoot());
      this.image = binding.carouselImage;
      this.price = binding.carouselPrice;
    }
  }
  
  public class ProductFilter
    extends Filter
  {
    public ProductFilter() {}
    
    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint)
    {
      Filter.FilterResults results = new Filter.FilterResults();
      // A null or empty query resets the shown array to the full array.
      if ((constraint != null) && (constraint.length() != 0))
      {
        String query = constraint.toString().toLowerCase().trim();
        ArrayList matches = new ArrayList();
        for (Product product : ProductAdapter.this.allProducts)
        {
          // Case-insensitive substring match on trimmed names; prefix ordering is applied
          // afterwards.
          if (product.getProductName().toLowerCase().trim().contains(query)) {
            matches.add(product);
          }
        }
        ArrayList sorted = ProductAdapter.this.moveMatchesFirst(matches, query);
        // Converted to a typed array so publishResults can cast values to Product[].
        Product[] filtered = (Product[])sorted.toArray(new Product[sorted.size()]);
        results.count = filtered.length;
        results.values = filtered;
      }
      else
      {
        results.count = ProductAdapter.this.allProducts.length;
        results.values = ProductAdapter.this.allProducts;
      }
      return results;
    }
    
    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
      // Runs on the UI thread and swaps only the shown array; allProducts stays intact for the
      // next search.
      ProductAdapter.this.products = ((Product[])results.values);
      ProductAdapter.this.notifyDataSetChanged();
    }
  }
}
