/*
 * Supplies an Html.TagHandler whose handleTag, for every img tag, opening or closing, looks up the
 * ImageSpan covering the last character of the text built so far and reads that span's image
 * source.
 */
package com.mirenor.mclibrary.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.style.ImageSpan;

import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * Html helpers; URLTagHandler handles the img tags of Html.fromHtml.
 */
public class HtmlFromUtils {

    static class URLTagHandler implements Html.TagHandler {

        public URLTagHandler(Context context) {
            context.getApplicationContext();
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                int len = output.length();
                // The search covers only the range from len - 1 to len, so only spans touching the
                // final character are found, and the first of them gives the source.
                ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
                String imgURL = images[0].getSource();

            }
        }
    }
}
