/*
 * Lets the user choose a background image from a two-column grid. The first cell starts a gallery
 * import, and the other cells are images saved earlier, newest first. A chosen or newly imported
 * image is announced through EventBus as an event of code 2 carrying its path, followed by code 3.
 * Imports run off the main thread: the picked Uri is copied to a temp file, size-checked, scaled
 * to half the screen size and saved into the picture directory. The saved path is then applied on
 * the main thread.
 */
package com.zenvonia.pro.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.PictureBgItem;
import com.zenvonia.pro.ui.adapter.PictureBgAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseFragment;
import unnamed.BillingEvent;
import unnamed.BitmapUtils;
import unnamed.AnalyticsUtils;
import unnamed.AppUtils;
import unnamed.FileUtils;
import unnamed.ToastHelper;

/**
 * Background picture grid. Item type 1 opens the gallery picker, and type 2 items are images saved
 * in pictureDir. Imported picks are scaled and written to pictureDir, so they are listed next time.
 */
public class BgPictureFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    public String pictureDir = "bg_picture";
    public String cacheDir = "bg_picture_cache";

    @BindView(R.id.recycle_view)
    public RecyclerView recyclerView;

    public PictureBgAdapter adapter;
    public List<PictureBgItem> pictures;

    /**
     * Fraction of the screen used for the stored image size. On a 1080x2340 screen, thumbWidth and
     * thumbHeight become 540 and 1170.
     */
    public float scale = 0.5f;
    public int thumbWidth;
    public int thumbHeight;


    public static BgPictureFragment newInstance(String filePath){
        BgPictureFragment fragment = new BgPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bgPicturePath", filePath);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_picture;
    }

    @Override
    public void initView() {

        // Runs before the adapter exists, so here loadPictures only builds the list and skips its
        // setNewData call.
        loadPictures();
        Map<String, Integer> params = AppUtils.getScreenSize();
        thumbWidth = (int) (params.get("width") * scale);
        thumbHeight = (int) (params.get("height") * scale);


        // The path given to newInstance is handed to the adapter unchanged.
        String path = getArguments().getString("bgPicturePath");
        adapter = new PictureBgAdapter(pictures, path);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

    }



    @Override
    public void initData() {

    }




    public final void pickImage(){

        // Storage permission is requested first, and only a grant launches the picker. The picker
        // uses request code 101, which onActivityResult checks.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            AnalyticsUtils.logEvent(getContext(), "doodle_bg_pic_import");
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, 101);
                        } else {
                            // have no permission
                            ToastHelper.show("don't have permission!");
                        }
                    }
                });


    }

    /**
     * Passes the size computed in initView, so the check is only meaningful after thumbWidth and
     * thumbHeight are set.
     */
    public final boolean checkImageSize(File file){
        return BitmapUtils.checkBitmapFile(file, thumbWidth, thumbHeight, 0);
    }


    public final boolean copyUriToFile(Uri uri, File targetFile){
        return FileUtils.copyUri(getContext(), uri, targetFile);
    }

    /**
     * The temp file is named <millis>.png in the temp directory and holds the raw copy only until
     * the scaled version is saved.
     */
    public final File createTempFile(){
        File tempDir = FileUtils.getTempDir(getContext());
        return new File(tempDir, System.currentTimeMillis()+".png");
    }

    public final void handlePickResult(final Intent intent) {

        // Loading stays visible until the onNext, onError or completion callback hides it.
        showLoading();

        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {

                // The output name is fixed before any work is done, and the emitted path below is
                // built from the same pictureRoot and outName.
                String pictureRoot = FileUtils.getDirPath(getContext(), pictureDir);
                String outName = "bg-" + System.currentTimeMillis();

                // A null intent or missing data emits nothing, so only the completion callback
                // runs.
                if(intent != null && intent.getData() != null){
                    Uri uri = intent.getData();
                    File tempFile = createTempFile();
                    boolean copyResult = copyUriToFile(uri, tempFile);
                    // Decoding and scaling happen only when the copy succeeded and the size check
                    // passes. Otherwise nothing is emitted for this pick.
                    if(copyResult && checkImageSize(tempFile)){

                        Bitmap oldBmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                        Bitmap newBmp = BitmapUtils.scaleBitmap(oldBmp, thumbWidth, thumbHeight);
                        // Each bitmap is recycled as soon as it is no longer needed, and the temp
                        // copy is deleted once decoded, so only the scaled file remains.
                        oldBmp.recycle();
                        tempFile.delete();

                        BitmapUtils.saveBitmap(newBmp, pictureRoot, outName);
                        newBmp.recycle();

                        // The emitted path must match where saveBitmap wrote the file: pictureRoot +
                        // "/" + "bg-<millis>".
                        emitter.onNext(pictureRoot+"/"+outName);
                    }

                }
                // A refused pick still ends the stream, so its loading is hidden.
                emitter.onComplete();
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) {
                        // The result can arrive on the main thread after the fragment has left its
                        // activity. This check keeps hideLoading and applyBackground from running
                        // in that case.
                        if (getActivity() == null){
                            // fragment has been destroyed
                            return;
                        }
                        hideLoading();

                        // Index 0 marks an import in the analytics label. Grid taps pass their
                        // position, which is at least 1 because the picker cell takes position 0.
                        applyBackground(path, 0);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors from the copy, decode or save only hide the loading, with no
                        // message to the user.
                        if (getActivity() == null){
                            // fragment has been destroyed
                            return;
                        }
                        hideLoading();
                    }
                }, () -> {
                    if (getActivity() != null) {
                        hideLoading();
                    }
                }));


    }

    public final void applyBackground(String path, int index) {

        // The label takes the form "type:<index>", for example "type:3" for the third saved image
        // in the grid.
        AnalyticsUtils.logEventWithLabel(getContext(), "doodle_bg_pic_set", "type:"+index);

        // Code 2 carries the image path under "path", and code 3 follows, as on every selection.
        BillingEvent event = new BillingEvent(2);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        event.setBundle(bundle);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new BillingEvent(3));

    }


    public final void loadPictures(){

        pictures = new ArrayList<>();
        // The picker entry (type 1, no path) is always added first, so saved images start at
        // position 1.
        pictures.add(new PictureBgItem(1, null));

        String pictureRoot = FileUtils.getDirPath(getContext(), pictureDir);
        File rootFile = new File(pictureRoot);
        File[] files = rootFile.listFiles();
        // newest first
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Sorts by lastModified, descending. The long difference is reduced to its sign
                // rather than cast to int, because a gap above 2^31 ms (about 24.8 days) would
                // overflow the cast and flip the order.
                long diff = o1.lastModified() - o2.lastModified();
                if(diff > 0)
                    return -1;
                else if(diff == 0)
                    return 0;
                else
                    return 1;
            }

            public boolean equals(Object obj) {
                return true;
            }

        });

        for (File file: files){
            // Zero-byte files are deleted rather than listed, so an empty file in the directory
            // never becomes a grid cell.
            if(file.length() == 0){
                file.delete();
            }else {
                pictures.add(new PictureBgItem(2, file.getAbsolutePath()));
            }
        }

        // Null on the first call from initView. On later calls it is set, so the grid shows the
        // reloaded list.
        if(adapter != null){
            adapter.setNewData(pictures);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 101 is handled; a cancelled pick is ignored.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK)
            handlePickResult(data);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PictureBgItem bgItem = (PictureBgItem) adapter.getData().get(position);
        // Type 1 opens the picker and type 2 applies the saved path. Any other type is ignored.
        switch (bgItem.getItemType()){
            case 1:
                pickImage();
                break;
            case 2:
                applyBackground(bgItem.path, position);
                break;
        }
    }



}
