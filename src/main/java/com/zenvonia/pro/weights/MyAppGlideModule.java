/*
 * Registers a Glide loader that turns a Firebase StorageReference into an InputStream through
 * StorageStreamLoader.Factory. With it, the gallery views can pass a storage reference straight to
 * Glide's load. append places it after the loaders Glide registers itself.
 */
package com.zenvonia.pro.weights;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

import unnamed.StorageStreamLoader;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(
                StorageReference.class,
                InputStream.class,
                new StorageStreamLoader.Factory());
    }

}
