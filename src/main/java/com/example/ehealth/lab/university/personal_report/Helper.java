/*
 * Builds one composite image of the chosen body regions. It sizes a blank bitmap from the front
 * figure, then draws each region's overlay drawable across the whole of it.
 */
package com.example.ehealth.lab.university.personal_report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.example.ehealth.lab.university.R;

import java.util.EnumSet;

/**
 * Drawing helpers for the body figures of the personal report.
 */
public class Helper {

    /**
     * Returns a transparent bitmap the size of the body figure with the overlay of every given
     * region drawn on it. The front and back figures have the same size, so the result lines up
     * with either of them. An empty set gives a fully transparent bitmap.
     */
    public static Bitmap overlay(Context context, EnumSet<BodyRegion> regions) {
        // Read only the pixel size of the figure, without density scaling
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource returns null and fills only outWidth and
        // outHeight, so no pixel memory is spent on the figure.
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.body_front, options);
        int width = options.outWidth;
        int height = options.outHeight;

        // A new ARGB_8888 bitmap starts with every pixel transparent and takes 4 bytes per pixel;
        // an 800 by 1000 figure, for example, needs 3.2 MB.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        // Every overlay is stretched over the whole bitmap, so it stays aligned with the figure
        for (BodyRegion region : regions) {
            // Regions are drawn in EnumSet order, so where two overlays overlap, the one declared
            // later in BodyRegion ends up on top.
            Drawable part = ContextCompat.getDrawable(context, region.getResourceID());
            part.setBounds(0, 0, width, height);
            part.draw(canvas);
        }

        return result;
    }
}
