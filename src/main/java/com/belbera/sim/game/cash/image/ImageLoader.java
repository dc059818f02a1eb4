/*
 * Single entry point for loading images; it returns Picasso's shared instance for the given
 * context.
 */
package com.belbera.sim.game.cash.image;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class ImageLoader {
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
