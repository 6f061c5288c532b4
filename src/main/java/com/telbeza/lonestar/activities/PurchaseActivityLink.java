package com.telbeza.lonestar.activities;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

// The tappable words of the purchase message: shows what the purchase gives access to.
public class PurchaseActivityLink extends ClickableSpan {

    private final Context context;
    private final String text;

    public PurchaseActivityLink(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
