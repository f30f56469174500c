/*
 * Keeps the chosen language under one Paper key and applies it to a context's resource
 * configuration. onAttach reads the key when a context is attached, and setLocale writes it and
 * applies it.
 */
package com.example.ehealth.lab.university.Language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import io.paperdb.Paper;

import java.util.Locale;

/**
 * Applies the chosen language ("en" or "el") to a context's resources and keeps it with Paper
 * under "language", so every screen and receiver follows it.
 */
public class LocaleHelper {

    private static final String LANGUAGE = "language";

    /** Applies the stored language, or defaultLanguage while none has been chosen. */
    public static Context onAttach(Context context, String defaultLanguage) {
        String language = Paper.book().read(LANGUAGE, defaultLanguage);
        return setLocale(context, language);
    }

    /** Keeps the language and applies it to the context's resources. */
    public static Context setLocale(Context context, String language) {
        // The value is stored first, so that after MainActivity calls recreate, its
        // attachBaseContext reads the new choice back.
        Paper.book().write(LANGUAGE, language);

        Locale locale = new Locale(language);
        // This also changes the JVM default locale, which formatting uses when no locale is
        // passed.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The configuration is copied so it can be changed before it is handed to
        // updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }
}
