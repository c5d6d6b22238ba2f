/*
 * Runs in the background to write each item of a group as a JPEG sized for the device screen,
 * under a non-cancelable progress dialog. For each item, doInBackground decodes the drawable named
 * by the title and saves it at full size. It then moves that file to a _back copy and re-encodes a
 * cropped or scaled version under the title name. The dismiss listener reads completed,
 * currentIndex and failedIndices from that loop to report success or delete outputs.
 */
package com.bralalio.trumbone.wallpaper.process;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.bralalio.trumbone.wallpaper.model.WallpaperGroup;
import com.bralalio.trumbone.wallpaper.model.WallpaperItem;
import com.bralalio.trumbone.wallpaper.process.ScreenDensity.Density;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class WallpaperOptimizeTask extends AsyncTask<String, String, String> {


    /**
     * This field is static, so a newer task replaces the dialog that every instance dismisses.
     */
    private static ProgressDialog progressDialog;

    private Context context;

    private WallpaperGroup group;

    /**
     * This is set only after a run with no failed item, and it chooses between the success toast
     * and cleanup.
     */
    private boolean completed = false;

    /**
     * Holds positions in group.getItems() whose processing threw. The loop continues past them.
     */
    ArrayList<Integer> failedIndices = new ArrayList<Integer>();

    /**
     * Holds the index of the item being processed. After the loop it equals the item count.
     */
    int currentIndex = 0;

    public WallpaperOptimizeTask(Context ctx, WallpaperGroup group) {
        this.context = ctx;
        this.group = group;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
    }

    @Override
    public String doInBackground(String... params) {
        return processWallpapers(params);
    }


    @Override
    protected void onProgressUpdate(String... values) {
        updateProgress(values);
    }


    @Override
    protected void onPostExecute(String s) {
        dismissDialog(s);
    }

    /**
     * Returns "success" only when no item threw, and null otherwise.
     */
    public String processWallpapers(String... params) {

        try {

            WindowManager wm = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();


            Density deviceScreenDensity = ScreenDensity.detectDensity(display);


            for (final WallpaperItem item : group.getItems()) {

                int drawableResource = 0;
                Bitmap bitImage = null;

                try {
                    String realFilePath = StorageHelper.getStoragePath(context) + "/" + item.getTitle() + ".jpg";

                    File file = new File(StorageHelper.getStoragePath(context));
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // Looks up a drawable named exactly after the title. If no such drawable
                    // exists, no bitmap is written and the item lands in the catch below.
                    drawableResource = context.getResources().getIdentifier("@drawable/" + item.getTitle(), null, context.getPackageName());

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Disables density scaling so the bitmap keeps the resource's pixel size,
                    // which the fixed crop offsets below rely on.
                    options.inScaled = false;
                    bitImage = BitmapFactory.decodeResource(context.getResources(), drawableResource, options);
                    FileOutputStream fos = new FileOutputStream(realFilePath);
                    try {
                        bitImage.compress(CompressFormat.JPEG, 99, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    bitImage.recycle();


                    final String backUpFilePath = StorageHelper.getStoragePath(context) + "/" + item.getTitle() + "_back.jpg";
                    File f = new File(realFilePath);
                    File f2 = new File(backUpFilePath);
                    // The full-size file is moved to a _back name so the final image can be
                    // written under the title name while reading from the copy.
                    f.renameTo(f2);

                    if (deviceScreenDensity == Density.xhdpi) {
                        // 640*1024

                        System.gc();
                        final Bitmap bitmapHighResOld = BitmapFactory.decodeFile(backUpFilePath);
                        // Takes a 1200x1024 window starting 168 pixels from the left, without
                        // scaling. The source must be at least 1368 wide and 1024 tall, or
                        // createBitmap throws and the item fails.
                        final Bitmap bitmapHighResNew = Bitmap.createBitmap(bitmapHighResOld, 168, 0, 1200, 1024);
                        FileOutputStream outputStream = new FileOutputStream(realFilePath);
                        bitmapHighResNew.compress(CompressFormat.JPEG, 95, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        f2.delete();
                        bitmapHighResNew.recycle();
                        System.gc();

                    } else if (deviceScreenDensity == Density.hdpi) {


                        // 480*800

                        System.gc();
                        final Bitmap bitmapHighResOld = BitmapFactory.decodeFile(backUpFilePath);
                        // Scales to 1200x800, then keeps the centre 960x800 by dropping 120 pixels
                        // from each side (120+960+120=1200).
                        final Bitmap bitmapHighResNew = Bitmap.createScaledBitmap(bitmapHighResOld, 1200, 800, true);
                        final Bitmap bitmapMiddle = Bitmap.createBitmap(bitmapHighResNew, 120, 0, 960, 800);
                        FileOutputStream outputStream = new FileOutputStream(realFilePath);
                        bitmapMiddle.compress(CompressFormat.JPEG, 95, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        f2.delete();
                        bitmapMiddle.recycle();
                        System.gc();
                    } else if (deviceScreenDensity == Density.ldpi) {

                        // 240*320
                        System.gc();
                        final Bitmap bitmapHighResOld = BitmapFactory.decodeFile(backUpFilePath);
                        // Scales to 480x320 with no crop, at the lower quality of 60.
                        final Bitmap bitmapHighResNew = Bitmap.createScaledBitmap(bitmapHighResOld, 480, 320, true);

                        FileOutputStream outputStream = new FileOutputStream(realFilePath);
                        bitmapHighResNew.compress(CompressFormat.JPEG, 60, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        f2.delete();
                        bitmapHighResNew.recycle();
                        System.gc();
                    } else if (deviceScreenDensity == Density.mdpi) {
                        // 480*320

                        System.gc();
                        final Bitmap bitmapHighResOld = BitmapFactory.decodeFile(backUpFilePath);
                        // Scales to 720x480, then keeps a 640x480 slice from x=40, which leaves 40
                        // pixels on each side (40+640+40=720).
                        final Bitmap bitmapHighResNew = Bitmap.createScaledBitmap(bitmapHighResOld, 720, 480, true);
                        final Bitmap bitmapMiddle = Bitmap.createBitmap(bitmapHighResNew, 40, 0, 640, 480);
                        FileOutputStream outputStream = new FileOutputStream(realFilePath);
                        bitmapMiddle.compress(CompressFormat.JPEG, 95, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        f2.delete();
                        bitmapMiddle.recycle();
                        System.gc();
                    }
                } catch (Exception e) {
                    // A failing item is recorded and the loop moves on. Its title.jpg is deleted
                    // later by the dismiss listener.
                    failedIndices.add(currentIndex);
                }

                currentIndex++;
            }
            if (failedIndices.size() > 0) {
                return null;
            }
        } catch (Exception e) {
            // Errors outside the per-item try end the run here. Dismissing the dialog also
            // triggers the failure cleanup in the listener.
            progressDialog.dismiss();
            return null;
        }
        completed = true;
        System.gc();
        return "success";
    }

    protected void updateProgress(String... values) {

        // Expects values[0] to be the message and values[1] to be a whole-number percentage
        // against the max of 100. A non-numeric value makes parseInt throw.
        progressDialog.setMessage(values[0]);
        progressDialog.setProgress(Integer.parseInt(values[1]));
    }

    protected void dismissDialog(String param) {

        progressDialog.dismiss();
    }


    private void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Doing One-time Optimization of the wallpapers for your device: 1/" + group.getItems().size() + " .Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // completed is written by the background loop and read here after onPostExecute
                // dismisses the dialog.
                if (!completed) {
                    Toast.makeText(context, "Wallpaper Processing failed , retry again please. ", Toast.LENGTH_SHORT).show();
                    final File realFilePathFolder = new File(StorageHelper.getStoragePath(context));
                    String realFilePath;
                    // after the loop has finished there is no current item left
                    if (currentIndex < group.getItems().size()) {
                        // The loop was abandoned if currentIndex is below the item count, so this
                        // is the item that was in progress then.
                        realFilePath = realFilePathFolder.getPath() + "/" + group.getItems().get(currentIndex).getTitle() + ".jpg";
                        if (new File(realFilePath).exists())
                            new File(realFilePath).delete();
                    }
                    // Only title.jpg files are removed here. Any _back copies stay in place.
                    for (Integer failedIndex : failedIndices) {
                        realFilePath = realFilePathFolder.getPath() + "/" + group.getItems().get(failedIndex).getTitle() + ".jpg";
                        if (new File(realFilePath).exists())
                            new File(realFilePath).delete();
                    }
                } else {
                    Toast.makeText(context, "Wallpaper processing successfull!!Please click on the Wallpapers button again", Toast.LENGTH_SHORT).show();

                }
            }
        });
        progressDialog.show();
    }

}
