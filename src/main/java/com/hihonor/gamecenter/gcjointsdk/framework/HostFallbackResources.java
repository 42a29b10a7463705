/*
 * Wraps two Resources objects so that each overridden method calls the injected resources first
 * and repeats the same call on the host resources when the injected call throws; getIdentifier
 * also falls back when the injected side returns 0. Most overrides catch only
 * Resources.NotFoundException, while obtainAttributes, updateConfiguration and the two
 * bundle-parsing methods catch any Exception. An exception from the host call is not caught and
 * reaches the caller. Where a result passes through Intrinsics.checkNotNullExpressionValue, a null
 * from either side makes that check throw. On platforms below API 29, getFloat reads the value
 * through readFloatResource.
 */
package com.hihonor.gamecenter.gcjointsdk.framework;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Resources that look a resource up in the injected resources first and fall back
 * to the host resources when it is not found there.
 */
public final class HostFallbackResources extends Resources {
    /**
     * Fallback side, consulted only after the matching injected call has thrown (or, in
     * getIdentifier, returned 0).
     */
    private final Resources hostResources;
    /**
     * Primary side for every lookup; its assets, display metrics and configuration are also handed
     * to the superclass constructor.
     */
    private final Resources injectResources;

    public HostFallbackResources(Resources hostResources, Resources injectResources) {
        // The base Resources state comes from the injected resources, so any Resources method not
        // overridden here works against the injected assets and never reaches the host.
        super(injectResources.getAssets(), injectResources.getDisplayMetrics(), injectResources.getConfiguration());
        // These checks run after the super call, which has already dereferenced injectResources;
        // only hostResources is first checked here.
        Intrinsics.checkNotNullParameter(hostResources, "hostResources");
        Intrinsics.checkNotNullParameter(injectResources, "injectResources");
        this.hostResources = hostResources;
        this.injectResources = injectResources;
    }

    @Override // android.content.res.Resources
    public CharSequence getText(int id) {
        try {
            // The injected result is returned as is when found; a NotFoundException moves the
            // lookup to the host, and a host NotFoundException propagates to the caller.
            CharSequence text = this.injectResources.getText(id);
            Intrinsics.checkNotNullExpressionValue(text, "{\n            injectReso…ces.getText(id)\n        }");
            return text;
        } catch (Resources.NotFoundException unused) {
            CharSequence text2 = this.hostResources.getText(id);
            Intrinsics.checkNotNullExpressionValue(text2, "{\n            hostResources.getText(id)\n        }");
            return text2;
        }
    }

    @Override // android.content.res.Resources
    public CharSequence getText(int id, CharSequence def) {
        try {
            // Resources.getText(id, def) hands back def when no text is stored under id, so this
            // call normally returns without throwing and the host branch is reached only on a
            // NotFoundException. A null def that comes back here fails the check below.
            CharSequence text = this.injectResources.getText(id, def);
            Intrinsics.checkNotNullExpressionValue(text, "{\n            injectReso…etText(id, def)\n        }");
            return text;
        } catch (Resources.NotFoundException unused) {
            CharSequence text2 = this.hostResources.getText(id, def);
            Intrinsics.checkNotNullExpressionValue(text2, "{\n            hostResour…etText(id, def)\n        }");
            return text2;
        }
    }

    @Override // android.content.res.Resources
    public Typeface getFont(int id) {
        try {
            // Font lookup follows the same order; any exception other than NotFoundException from
            // the injected side is not caught and skips the host.
            Typeface font = this.injectResources.getFont(id);
            Intrinsics.checkNotNullExpressionValue(font, "{\n            injectReso…ces.getFont(id)\n        }");
            return font;
        } catch (Resources.NotFoundException unused) {
            Typeface font2 = this.hostResources.getFont(id);
            Intrinsics.checkNotNullExpressionValue(font2, "{\n            hostResources.getFont(id)\n        }");
            return font2;
        }
    }

    @Override // android.content.res.Resources
    public CharSequence getQuantityText(int id, int quantity) {
        try {
            // Plural selection uses the injected configuration's locale when the injected side
            // holds the id; the host chooses with its own configuration in the fallback.
            CharSequence quantityText = this.injectResources.getQuantityText(id, quantity);
            Intrinsics.checkNotNullExpressionValue(quantityText, "{\n            injectReso…t(id, quantity)\n        }");
            return quantityText;
        } catch (Resources.NotFoundException unused) {
            CharSequence quantityText2 = this.hostResources.getQuantityText(id, quantity);
            Intrinsics.checkNotNullExpressionValue(quantityText2, "{\n            hostResour…t(id, quantity)\n        }");
            return quantityText2;
        }
    }

    @Override // android.content.res.Resources
    public String getString(int id) {
        try {
            // Same injected-then-host order as getText(int); the host is asked only when the
            // injected side throws NotFoundException.
            String string = this.injectResources.getString(id);
            Intrinsics.checkNotNullExpressionValue((Object) string, "{\n            injectReso…s.getString(id)\n        }");
            return string;
        } catch (Resources.NotFoundException unused) {
            String string2 = this.hostResources.getString(id);
            Intrinsics.checkNotNullExpressionValue((Object) string2, "{\n            hostResour…s.getString(id)\n        }");
            return string2;
        }
    }

    @Override // android.content.res.Resources
    public String getString(int id, Object... formatArgs) {
        // formatArgs is checked before either lookup, so a null array fails here even for an id
        // the injected side holds.
        Intrinsics.checkNotNullParameter(formatArgs, "formatArgs");
        try {
            // Arrays.copyOf gives each side its own array of the same length; an empty formatArgs
            // yields an empty copy and the string is returned without formatting arguments.
            String string = this.injectResources.getString(id, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue((Object) string, "{\n            injectReso…d, *formatArgs)\n        }");
            return string;
        } catch (Resources.NotFoundException unused) {
            // A fresh copy is made again for the host, so nothing the injected call did to its
            // copy is seen here.
            String string2 = this.hostResources.getString(id, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue((Object) string2, "{\n            hostResour…d, *formatArgs)\n        }");
            return string2;
        }
    }

    @Override // android.content.res.Resources
    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        // A null formatArgs is rejected before any lookup, as in getString(int, Object...).
        Intrinsics.checkNotNullParameter(formatArgs, "formatArgs");
        try {
            // The quantity picks the plural form and the copied arguments fill it; e.g. quantity 3
            // with args {3} formats the matching plural entry with the number 3.
            String quantityString = this.injectResources.getQuantityString(id, quantity, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue((Object) quantityString, "{\n            injectReso…y, *formatArgs)\n        }");
            return quantityString;
        } catch (Resources.NotFoundException unused) {
            String quantityString2 = this.hostResources.getQuantityString(id, quantity, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue((Object) quantityString2, "{\n            hostResour…y, *formatArgs)\n        }");
            return quantityString2;
        }
    }

    @Override // android.content.res.Resources
    public String getQuantityString(int id, int quantity) {
        try {
            // Unformatted plural lookup; the host is tried only on NotFoundException from the
            // injected side.
            String quantityString = this.injectResources.getQuantityString(id, quantity);
            Intrinsics.checkNotNullExpressionValue((Object) quantityString, "{\n            injectReso…g(id, quantity)\n        }");
            return quantityString;
        } catch (Resources.NotFoundException unused) {
            String quantityString2 = this.hostResources.getQuantityString(id, quantity);
            Intrinsics.checkNotNullExpressionValue((Object) quantityString2, "{\n            hostResour…g(id, quantity)\n        }");
            return quantityString2;
        }
    }

    @Override // android.content.res.Resources
    public CharSequence[] getTextArray(int id) {
        try {
            // Array lookups keep the injected-then-host order; an id found on the injected side is
            // never checked against the host.
            CharSequence[] textArray = this.injectResources.getTextArray(id);
            Intrinsics.checkNotNullExpressionValue(textArray, "{\n            injectReso…etTextArray(id)\n        }");
            return textArray;
        } catch (Resources.NotFoundException unused) {
            CharSequence[] textArray2 = this.hostResources.getTextArray(id);
            Intrinsics.checkNotNullExpressionValue(textArray2, "{\n            hostResour…etTextArray(id)\n        }");
            return textArray2;
        }
    }

    @Override // android.content.res.Resources
    public String[] getStringArray(int id) {
        try {
            // The host's string array is returned only when the injected side throws
            // NotFoundException.
            String[] stringArray = this.injectResources.getStringArray(id);
            Intrinsics.checkNotNullExpressionValue(stringArray, "{\n            injectReso…StringArray(id)\n        }");
            return stringArray;
        } catch (Resources.NotFoundException unused) {
            String[] stringArray2 = this.hostResources.getStringArray(id);
            Intrinsics.checkNotNullExpressionValue(stringArray2, "{\n            hostResour…StringArray(id)\n        }");
            return stringArray2;
        }
    }

    @Override // android.content.res.Resources
    public int[] getIntArray(int id) {
        try {
            // Integer array lookup follows the same fallback order.
            int[] intArray = this.injectResources.getIntArray(id);
            Intrinsics.checkNotNullExpressionValue(intArray, "{\n            injectReso…getIntArray(id)\n        }");
            return intArray;
        } catch (Resources.NotFoundException unused) {
            int[] intArray2 = this.hostResources.getIntArray(id);
            Intrinsics.checkNotNullExpressionValue(intArray2, "{\n            hostResour…getIntArray(id)\n        }");
            return intArray2;
        }
    }

    @Override // android.content.res.Resources
    public TypedArray obtainTypedArray(int id) {
        try {
            // The caller owns the returned TypedArray and should recycle it whichever side
            // produced it.
            TypedArray obtainTypedArray = this.injectResources.obtainTypedArray(id);
            Intrinsics.checkNotNullExpressionValue(obtainTypedArray, "{\n            injectReso…nTypedArray(id)\n        }");
            return obtainTypedArray;
        } catch (Resources.NotFoundException unused) {
            TypedArray obtainTypedArray2 = this.hostResources.obtainTypedArray(id);
            Intrinsics.checkNotNullExpressionValue(obtainTypedArray2, "{\n            hostResour…nTypedArray(id)\n        }");
            return obtainTypedArray2;
        }
    }

    @Override // android.content.res.Resources
    public float getDimension(int id) {
        try {
            // Primitive results need no null check; a NotFoundException here moves the lookup to
            // the host's dimension.
            return this.injectResources.getDimension(id);
        } catch (Resources.NotFoundException unused) {
            return this.hostResources.getDimension(id);
        }
    }

    @Override // android.content.res.Resources
    public int getDimensionPixelOffset(int id) {
        try {
            // Pixel offset is derived from the dimension using the display metrics of whichever
            // side answers.
            return this.injectResources.getDimensionPixelOffset(id);
        } catch (Resources.NotFoundException unused) {
            return this.hostResources.getDimensionPixelOffset(id);
        }
    }

    @Override // android.content.res.Resources
    public int getDimensionPixelSize(int id) {
        try {
            // Pixel size is converted by the side that holds the id, so injected and host
            // dimensions each use their own display metrics.
            return this.injectResources.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException unused) {
            return this.hostResources.getDimensionPixelSize(id);
        }
    }

    @Override // android.content.res.Resources
    public float getFraction(int id, int base, int pbase) {
        try {
            // base and pbase are passed unchanged to both sides; e.g. a 50% fraction with base 200
            // gives 100 from whichever side holds the id.
            return this.injectResources.getFraction(id, base, pbase);
        } catch (Resources.NotFoundException unused) {
            return this.hostResources.getFraction(id, base, pbase);
        }
    }

    @Override // android.content.res.Resources
    public Drawable getDrawable(int id) {
        try {
            // Drawable lookup without a theme; the injected result is preferred, and a null from
            // either side fails the check.
            Drawable drawable = this.injectResources.getDrawable(id);
            Intrinsics.checkNotNullExpressionValue(drawable, "{\n            injectReso…getDrawable(id)\n        }");
            return drawable;
        } catch (Resources.NotFoundException unused) {
            Drawable drawable2 = this.hostResources.getDrawable(id);
            Intrinsics.checkNotNullExpressionValue(drawable2, "{\n            hostResour…getDrawable(id)\n        }");
            return drawable2;
        }
    }

    @Override // android.content.res.Resources
    public Drawable getDrawable(int id, Resources.Theme theme) {
        try {
            // The same theme is passed to both sides, so theme attributes inside the drawable are
            // resolved against it whichever resources load the drawable.
            Drawable drawable = this.injectResources.getDrawable(id, theme);
            Intrinsics.checkNotNullExpressionValue(drawable, "{\n            injectReso…able(id, theme)\n        }");
            return drawable;
        } catch (Resources.NotFoundException unused) {
            Drawable drawable2 = this.hostResources.getDrawable(id, theme);
            Intrinsics.checkNotNullExpressionValue(drawable2, "{\n            hostResour…able(id, theme)\n        }");
            return drawable2;
        }
    }

    @Override // android.content.res.Resources
    public Drawable getDrawableForDensity(int id, int density) {
        try {
            // Unlike getDrawable, this result is returned without a null check.
            return this.injectResources.getDrawableForDensity(id, density);
        } catch (Resources.NotFoundException unused) {
            return this.hostResources.getDrawableForDensity(id, density);
        }
    }

    @Override // android.content.res.Resources
    public Drawable getDrawableForDensity(int id, int density, Resources.Theme theme) {
        try {
            // Theme and density are forwarded unchanged to the host in the fallback.
            return this.injectResources.getDrawableForDensity(id, density, theme);
        } catch (Resources.NotFoundException unused) {
            return this.hostResources.getDrawableForDensity(id, density, theme);
        }
    }

    @Override // android.content.res.Resources
    public Movie getMovie(int id) {
        try {
            // Movie lookup keeps the same order and non-null check as the drawable methods.
            Movie movie = this.injectResources.getMovie(id);
            Intrinsics.checkNotNullExpressionValue(movie, "{\n            injectReso…es.getMovie(id)\n        }");
            return movie;
        } catch (Resources.NotFoundException unused) {
            Movie movie2 = this.hostResources.getMovie(id);
            Intrinsics.checkNotNullExpressionValue(movie2, "{\n            hostResources.getMovie(id)\n        }");
            return movie2;
        }
    }

    @Override // android.content.res.Resources
    public int getColor(int id) {
        try {
            // Returns the packed ARGB color int from the injected side, or the host's on
            // NotFoundException.
            return this.injectResources.getColor(id);
        } catch (Resources.NotFoundException unused) {
            return this.hostResources.getColor(id);
        }
    }

    @Override // android.content.res.Resources
    public int getColor(int id, Resources.Theme theme) {
        try {
            // Resources.getColor(id, theme) exists from API 23; below that the theme argument is
            // ignored and the theme-less call is used.
            return Build.VERSION.SDK_INT >= 23 ? this.injectResources.getColor(id, theme) : this.injectResources.getColor(id);
        } catch (Resources.NotFoundException unused) {
            // The host fallback makes the same API-level choice, so both sides treat the theme
            // alike.
            return Build.VERSION.SDK_INT >= 23 ? this.hostResources.getColor(id, theme) : this.hostResources.getColor(id);
        }
    }

    @Override // android.content.res.Resources
    public ColorStateList getColorStateList(int id) {
        try {
            // Theme-less color state list lookup with the usual non-null check on each side.
            ColorStateList colorStateList = this.injectResources.getColorStateList(id);
            Intrinsics.checkNotNullExpressionValue(colorStateList, "{\n            injectReso…orStateList(id)\n        }");
            return colorStateList;
        } catch (Resources.NotFoundException unused) {
            ColorStateList colorStateList2 = this.hostResources.getColorStateList(id);
            Intrinsics.checkNotNullExpressionValue(colorStateList2, "{\n            hostResour…orStateList(id)\n        }");
            return colorStateList2;
        }
    }

    @Override // android.content.res.Resources
    public ColorStateList getColorStateList(int id, Resources.Theme theme) {
        try {
            // As in getColor(id, theme), the theme is used only from API 23; older platforms get
            // the theme-less list.
            ColorStateList colorStateList = Build.VERSION.SDK_INT >= 23 ? this.injectResources.getColorStateList(id, theme) : this.injectResources.getColorStateList(id);
            Intrinsics.checkNotNullExpressionValue(colorStateList, "{\n            if (Build.…\n            }\n\n        }");
            return colorStateList;
        } catch (Resources.NotFoundException unused) {
            ColorStateList colorStateList2 = Build.VERSION.SDK_INT >= 23 ? this.hostResources.getColorStateList(id, theme) : this.hostResources.getColorStateList(id);
            Intrinsics.checkNotNullExpressionValue(colorStateList2, "{\n            if (Build.…)\n            }\n        }");
            return colorStateList2;
        }
    }

    @Override // android.content.res.Resources
    public boolean getBoolean(int id) {
        try {
            // Boolean lookup; a NotFoundException on the injected side returns the host's value
            // instead.
            return this.injectResources.getBoolean(id);
        } catch (Resources.NotFoundException unused) {
            return this.hostResources.getBoolean(id);
        }
    }

    @Override // android.content.res.Resources
    public int getInteger(int id) {
        try {
            // Integer lookup with the same single fallback to the host.
            return this.injectResources.getInteger(id);
        } catch (Resources.NotFoundException unused) {
            return this.hostResources.getInteger(id);
        }
    }

    @Override // android.content.res.Resources
    public float getFloat(int id) {
        try {
            // Resources.getFloat exists from API 29; earlier platforms use readFloatResource,
            // whose NotFoundException for a non-float value also sends the lookup to the host.
            return Build.VERSION.SDK_INT >= 29 ? this.injectResources.getFloat(id) : readFloatResource(this.injectResources, id);
        } catch (Resources.NotFoundException unused) {
            return Build.VERSION.SDK_INT >= 29 ? this.hostResources.getFloat(id) : readFloatResource(this.hostResources, id);
        }
    }

    @Override // android.content.res.Resources
    public XmlResourceParser getLayout(int id) {
        try {
            // The caller receives an XmlResourceParser from whichever side holds the layout and is
            // responsible for closing it.
            XmlResourceParser layout = this.injectResources.getLayout(id);
            Intrinsics.checkNotNullExpressionValue(layout, "{\n            injectReso…s.getLayout(id)\n        }");
            return layout;
        } catch (Resources.NotFoundException unused) {
            XmlResourceParser layout2 = this.hostResources.getLayout(id);
            Intrinsics.checkNotNullExpressionValue(layout2, "{\n            hostResour…s.getLayout(id)\n        }");
            return layout2;
        }
    }

    @Override // android.content.res.Resources
    public XmlResourceParser getAnimation(int id) {
        try {
            // Animation XML lookup; the injected parser is returned when present, otherwise the
            // host's.
            XmlResourceParser animation = this.injectResources.getAnimation(id);
            Intrinsics.checkNotNullExpressionValue(animation, "{\n            injectReso…etAnimation(id)\n        }");
            return animation;
        } catch (Resources.NotFoundException unused) {
            XmlResourceParser animation2 = this.hostResources.getAnimation(id);
            Intrinsics.checkNotNullExpressionValue(animation2, "{\n            hostResour…etAnimation(id)\n        }");
            return animation2;
        }
    }

    @Override // android.content.res.Resources
    public XmlResourceParser getXml(int id) {
        try {
            // Raw XML lookup with the same order and non-null check.
            XmlResourceParser xml = this.injectResources.getXml(id);
            Intrinsics.checkNotNullExpressionValue(xml, "{\n            injectResources.getXml(id)\n        }");
            return xml;
        } catch (Resources.NotFoundException unused) {
            XmlResourceParser xml2 = this.hostResources.getXml(id);
            Intrinsics.checkNotNullExpressionValue(xml2, "{\n            hostResources.getXml(id)\n        }");
            return xml2;
        }
    }

    @Override // android.content.res.Resources
    public InputStream openRawResource(int id) {
        try {
            // The caller owns the returned stream and must close it, whichever side opened it.
            InputStream openRawResource = this.injectResources.openRawResource(id);
            Intrinsics.checkNotNullExpressionValue(openRawResource, "{\n            injectReso…RawResource(id)\n        }");
            return openRawResource;
        } catch (Resources.NotFoundException unused) {
            InputStream openRawResource2 = this.hostResources.openRawResource(id);
            Intrinsics.checkNotNullExpressionValue(openRawResource2, "{\n            hostResour…RawResource(id)\n        }");
            return openRawResource2;
        }
    }

    @Override // android.content.res.Resources
    public InputStream openRawResource(int id, TypedValue value) {
        try {
            // value is filled by the side that opens the stream; in the fallback the host call
            // writes into the same TypedValue.
            InputStream openRawResource = this.injectResources.openRawResource(id, value);
            Intrinsics.checkNotNullExpressionValue(openRawResource, "{\n            injectReso…urce(id, value)\n        }");
            return openRawResource;
        } catch (Resources.NotFoundException unused) {
            InputStream openRawResource2 = this.hostResources.openRawResource(id, value);
            Intrinsics.checkNotNullExpressionValue(openRawResource2, "{\n            hostResour…urce(id, value)\n        }");
            return openRawResource2;
        }
    }

    @Override // android.content.res.Resources
    public AssetFileDescriptor openRawResourceFd(int id) {
        try {
            // The returned descriptor must be closed by the caller; the host opens its own only
            // after the injected side throws NotFoundException.
            AssetFileDescriptor openRawResourceFd = this.injectResources.openRawResourceFd(id);
            Intrinsics.checkNotNullExpressionValue(openRawResourceFd, "{\n            injectReso…wResourceFd(id)\n        }");
            return openRawResourceFd;
        } catch (Resources.NotFoundException unused) {
            AssetFileDescriptor openRawResourceFd2 = this.hostResources.openRawResourceFd(id);
            Intrinsics.checkNotNullExpressionValue(openRawResourceFd2, "{\n            hostResour…wResourceFd(id)\n        }");
            return openRawResourceFd2;
        }
    }

    @Override // android.content.res.Resources
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        try {
            // Results are written into the caller's outValue; nothing is returned, so success is
            // signalled only by the absence of an exception.
            this.injectResources.getValue(id, outValue, resolveRefs);
        } catch (Resources.NotFoundException unused) {
            this.hostResources.getValue(id, outValue, resolveRefs);
        }
    }

    @Override // android.content.res.Resources
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) {
        try {
            // Name-based lookup; the same name string is resolved on the host when the injected
            // side does not know it.
            this.injectResources.getValue(name, outValue, resolveRefs);
        } catch (Resources.NotFoundException unused) {
            this.hostResources.getValue(name, outValue, resolveRefs);
        }
    }

    @Override // android.content.res.Resources
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) {
        try {
            // Density-specific value lookup, forwarded with identical arguments to the host on
            // NotFoundException.
            this.injectResources.getValueForDensity(id, density, outValue, resolveRefs);
        } catch (Resources.NotFoundException unused) {
            this.hostResources.getValueForDensity(id, density, outValue, resolveRefs);
        }
    }

    @Override // android.content.res.Resources
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        try {
            // Any Exception from the injected side, not only NotFoundException, leads to a second
            // attempt with the host; the returned TypedArray should be recycled by the caller.
            TypedArray obtainAttributes = this.injectResources.obtainAttributes(set, attrs);
            Intrinsics.checkNotNullExpressionValue(obtainAttributes, "{\n            injectReso…tes(set, attrs)\n        }");
            return obtainAttributes;
        } catch (Exception unused) {
            TypedArray obtainAttributes2 = this.hostResources.obtainAttributes(set, attrs);
            Intrinsics.checkNotNullExpressionValue(obtainAttributes2, "{\n            hostResour…tes(set, attrs)\n        }");
            return obtainAttributes2;
        }
    }

    @Override // android.content.res.Resources
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        try {
            // Only the injected resources are updated on success; the host is updated only if the
            // injected call throws an Exception.
            this.injectResources.updateConfiguration(config, metrics);
        } catch (Exception unused) {
            this.hostResources.updateConfiguration(config, metrics);
        }
    }

    @Override // android.content.res.Resources
    public DisplayMetrics getDisplayMetrics() {
        try {
            // No id is looked up here; the injected side's metrics are returned, and the host's
            // only if NotFoundException is thrown.
            DisplayMetrics displayMetrics = this.injectResources.getDisplayMetrics();
            Intrinsics.checkNotNullExpressionValue(displayMetrics, "{\n            injectReso…isplayMetrics()\n        }");
            return displayMetrics;
        } catch (Resources.NotFoundException unused) {
            DisplayMetrics displayMetrics2 = this.hostResources.getDisplayMetrics();
            Intrinsics.checkNotNullExpressionValue(displayMetrics2, "{\n            hostResour…isplayMetrics()\n        }");
            return displayMetrics2;
        }
    }

    @Override // android.content.res.Resources
    public Configuration getConfiguration() {
        try {
            // Returns the injected side's configuration, falling back to the host's only on
            // NotFoundException.
            Configuration configuration = this.injectResources.getConfiguration();
            Intrinsics.checkNotNullExpressionValue(configuration, "{\n            injectReso…Configuration()\n        }");
            return configuration;
        } catch (Resources.NotFoundException unused) {
            Configuration configuration2 = this.hostResources.getConfiguration();
            Intrinsics.checkNotNullExpressionValue(configuration2, "{\n            hostResour…Configuration()\n        }");
            return configuration2;
        }
    }

    /**
     * Resources.getIdentifier returns 0 for an unknown name rather than throwing. A name missing
     * from the injected resources therefore yields 0, and the host is asked instead.
     */
    @Override // android.content.res.Resources
    public int getIdentifier(String name, String defType, String defPackage) {
        try {
            int identifier = this.injectResources.getIdentifier(name, defType, defPackage);
            // If the injected side returns 0, the host's answer is returned unchanged, so an
            // unknown name on both sides still gives 0.
            return identifier != 0 ? identifier : this.hostResources.getIdentifier(name, defType, defPackage);
        } catch (Resources.NotFoundException unused) {
            // Reached only when the injected lookup throws NotFoundException rather than returning
            // 0.
            return this.hostResources.getIdentifier(name, defType, defPackage);
        }
    }

    @Override // android.content.res.Resources
    public String getResourceName(int resid) {
        try {
            // Reverse lookup from id to its full name; an id the injected side does not know is
            // looked up on the host.
            String resourceName = this.injectResources.getResourceName(resid);
            Intrinsics.checkNotNullExpressionValue((Object) resourceName, "{\n            injectReso…urceName(resid)\n        }");
            return resourceName;
        } catch (Resources.NotFoundException unused) {
            String resourceName2 = this.hostResources.getResourceName(resid);
            Intrinsics.checkNotNullExpressionValue((Object) resourceName2, "{\n            hostResour…urceName(resid)\n        }");
            return resourceName2;
        }
    }

    @Override // android.content.res.Resources
    public String getResourcePackageName(int resid) {
        try {
            // Package part of the resource name, with the same fallback on NotFoundException.
            String resourcePackageName = this.injectResources.getResourcePackageName(resid);
            Intrinsics.checkNotNullExpressionValue((Object) resourcePackageName, "{\n            injectReso…kageName(resid)\n        }");
            return resourcePackageName;
        } catch (Resources.NotFoundException unused) {
            String resourcePackageName2 = this.hostResources.getResourcePackageName(resid);
            Intrinsics.checkNotNullExpressionValue((Object) resourcePackageName2, "{\n            hostResour…kageName(resid)\n        }");
            return resourcePackageName2;
        }
    }

    @Override // android.content.res.Resources
    public String getResourceTypeName(int resid) {
        try {
            // Type part of the resource name, resolved on the host when the injected side throws
            // NotFoundException.
            String resourceTypeName = this.injectResources.getResourceTypeName(resid);
            Intrinsics.checkNotNullExpressionValue((Object) resourceTypeName, "{\n            injectReso…TypeName(resid)\n        }");
            return resourceTypeName;
        } catch (Resources.NotFoundException unused) {
            String resourceTypeName2 = this.hostResources.getResourceTypeName(resid);
            Intrinsics.checkNotNullExpressionValue((Object) resourceTypeName2, "{\n            hostResour…TypeName(resid)\n        }");
            return resourceTypeName2;
        }
    }

    @Override // android.content.res.Resources
    public String getResourceEntryName(int resid) {
        try {
            // Entry part of the resource name with the same injected-then-host order.
            String resourceEntryName = this.injectResources.getResourceEntryName(resid);
            Intrinsics.checkNotNullExpressionValue((Object) resourceEntryName, "{\n            injectReso…ntryName(resid)\n        }");
            return resourceEntryName;
        } catch (Resources.NotFoundException unused) {
            String resourceEntryName2 = this.hostResources.getResourceEntryName(resid);
            Intrinsics.checkNotNullExpressionValue((Object) resourceEntryName2, "{\n            hostResour…ntryName(resid)\n        }");
            return resourceEntryName2;
        }
    }

    @Override // android.content.res.Resources
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle) throws IOException, XmlPullParserException {
        try {
            // Any Exception from the injected side, including IOException and
            // XmlPullParserException, hands the same parser and bundle to the host; host failures
            // propagate under the declared throws clause.
            this.injectResources.parseBundleExtras(parser, outBundle);
        } catch (Exception unused) {
            this.hostResources.parseBundleExtras(parser, outBundle);
        }
    }

    @Override // android.content.res.Resources
    public void parseBundleExtra(String tagName, AttributeSet attrs, Bundle outBundle) throws XmlPullParserException {
        try {
            // Any Exception on the injected side triggers the host call with the same tag,
            // attributes and bundle.
            this.injectResources.parseBundleExtra(tagName, attrs, outBundle);
        } catch (Exception unused) {
            this.hostResources.parseBundleExtra(tagName, attrs, outBundle);
        }
    }

    /** Reads a float resource by hand, for platforms without Resources.getFloat. */
    public final float readFloatResource(Resources res, int id) {
        // res must be non-null; the id is resolved with references followed (the true flag), so a
        // reference to a float yields the float itself.
        Intrinsics.checkNotNullParameter(res, "res");
        TypedValue typedValue = new TypedValue();
        // getValue throws NotFoundException for an unknown id, which the caller getFloat treats as
        // a reason to try the host.
        res.getValue(id, typedValue, true);
        // 4 is TypedValue.TYPE_FLOAT; any other type is rejected, e.g. id 0x7f0a0001 holding a
        // decimal int (type 0x10) gives "Resource ID #0x7f0a0001 type #0x10 is not valid".
        if (typedValue.type != 4) {
            throw new Resources.NotFoundException("Resource ID #0x" + Integer.toHexString(id) + " type #0x" + Integer.toHexString(typedValue.type) + " is not valid");
        }
        // The float bits stored in the TypedValue are returned as the float value.
        return typedValue.getFloat();
    }
}
