package com.zenvonia.pro.weights;

import android.content.Context;

import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

import unnamed.ComponentRegistry;
import unnamed.ImageEngine;
import unnamed.ImageModule;
import unnamed.StorageStreamLoader;

public class MyAppGlideModule extends ImageModule {

    @Override
    public void registerComponents(Context context, ImageEngine glide, ComponentRegistry registry) {
        // Lets a StorageReference be used as an image source, fetched as an InputStream.
        registry.append(
                StorageReference.class,
                InputStream.class,
                new StorageStreamLoader.Factory());
    }

}
