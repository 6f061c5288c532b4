/*
 * Shows a list of image Uris as small thumbnails, each with a red remove button. getView inflates
 * or reuses a row, keeps its two image views in a holder stored as the row's tag, and fills the
 * thumbnail through decodeSampledBitmap, which reads the image once for its size and again at a
 * reduced power-of-two sample size. The same list is kept in uris, passed to the superclass and
 * returned by getUris, so a tap on remove deletes the Uri from that list and redraws the rows.
 */
package app.catalog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telbeza.Lonestar.cardiacicd.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ScreenshotAdapter extends ArrayAdapter<Uri> {

    static class ScreenshotViewHolder {
        ImageView thumbnail;
        ImageView removeButton;
    }

    private Context context;
    private int layoutResId;
    private ArrayList<Uri> uris;

    public ScreenshotAdapter(Context context, int resourceId, ArrayList<Uri> uris) {
        super(context, resourceId, uris);

        this.layoutResId = resourceId;
        this.context = context;
        this.uris = uris;
    }


    /**
     * Picks the largest power-of-two sample size that keeps both sides at or above reqSize: for a
     * 1200x800 image and reqSize 150 the loop halves to 600x400 and then 300x200, stops because
     * 200/2 = 100 is below 150, and decodes at scale 4, giving about 300x200. If the width or
     * height comes back as zero or negative, the loop stops at once and scale stays 1.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqSize) throws IOException {
        // bitmap options
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Makes the first decode fill only outWidth and outHeight without building a bitmap.
        options.inJustDecodeBounds = true;
        // decode bounds only
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // calculate scale
        int scale = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        while (true) {
            if (width / 2 < reqSize || height / 2 < reqSize) {
                break;
            }
            width /= 2;
            height /= 2;
            scale *= 2;
        }
        // new options for scaled bitmap
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        // return scaled bitmap
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public ArrayList<Uri> getUris() {
        return this.uris;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ScreenshotViewHolder holder = null;

        try {
            if (row == null) {
                // Requires the context to be an Activity; any other context throws a
                // ClassCastException, which the IOException handler below does not catch.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResId, parent, false);

                holder = new ScreenshotViewHolder();
                holder.thumbnail = (ImageView) row.findViewById(R.id.screenshot);
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.thumbnail.setPadding(8, 8, 8, 8);
                holder.removeButton = row.findViewById(R.id.screenshot_remove);
                holder.removeButton.setColorFilter(context.getResources().getColor(R.color.Red));
                row.setTag(holder);
                holder.thumbnail.setImageBitmap(decodeSampledBitmap(context, uris.get(position), 150));
            } else {
                holder = (ScreenshotViewHolder) row.getTag();
            }

            // Runs for new and reused rows alike, so a recycled row shows the image for its
            // current position.
            holder.thumbnail.setImageBitmap(decodeSampledBitmap(context, uris.get(position), 150));
            holder.removeButton.setImageResource(R.drawable.ic_round_remove_circle_24px);
            // A new listener replaces the old one on every bind so the removed entry is the
            // position this row was last bound to.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uris.remove(position);
                    notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return row;
    }
}
