/*
 * Factory registers the loader with Glide. buildLoadData keys each request and hands over a
 * Fetcher, which downloads the whole file into memory with getBytes and wraps the bytes in a
 * stream for Glide. Success and failure arrive through Firebase's task listeners and are passed on
 * to Glide's DataCallback.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Glide ModelLoader that loads a Firebase Storage file (a StorageReference) as an InputStream.
 */
public class StorageStreamLoader implements ModelLoader<StorageReference, InputStream> {
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the most getBytes will download; a larger file ends in
     * onLoadFailed.
     */
    private static final long MAX_BYTES = 5 * 1024 * 1024;

    @Override
    public LoadData<InputStream> buildLoadData(StorageReference model, int width, int height, Options options) {
        // The cache key is the reference's toString, so references with the same string share
        // cached results; width, height and options are not part of the key.
        return new LoadData<>(new ObjectKey(model.toString()), new Fetcher(model));
    }

    @Override
    public boolean handles(StorageReference model) {
        // Accepts every StorageReference.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) {
            // The loader holds no state, so a new one per build is enough, and teardown has
            // nothing to release.
            return new StorageStreamLoader();
        }

        @Override
        public void teardown() {
        }
    }

    private static class Fetcher implements DataFetcher<InputStream> {
        private final StorageReference reference;

        Fetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
            // priority is not passed on; the download runs as Firebase schedules it.
            reference.getBytes(MAX_BYTES)
                    .addOnSuccessListener(bytes -> callback.onDataReady(new ByteArrayInputStream(bytes)))
                    .addOnFailureListener(callback::onLoadFailed);
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came over the network, which decides how its disk cache
            // treats the result.
            return DataSource.REMOTE;
        }
    }
}
