/*
 * Shows a dialog that previews the photo whose path comes in the "path_photo" argument, and offers
 * two buttons. The preview is loaded through Fresco at a reduced 300x300 decode size. Skip only
 * dismisses the dialog. Capture decodes the full file again from disk, halves both sides, and
 * passes the result to the listener given to setCaptureListener. That listener is read only when
 * capture is tapped, so it must be set before then.
 */
package com.tormerel.recipes.ui.excute;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tormerel.recipes.R;

import java.io.File;
import java.io.FileInputStream;

public class CaptureDialog extends AppCompatDialogFragment {

    private String photoPath;

    private OnCaptureListener captureListener;
    SimpleDraweeView photoView;
    BitmapHolder bitmapHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layoutView = inflater.inflate(R.layout.dialog_display_capture, null);
        // Arguments must be supplied with setArguments before the dialog is shown, because
        // getArguments() returns null otherwise.
        photoPath = getArguments().getString("path_photo");
        photoView = layoutView.findViewById(R.id.ivPhoto);
        bitmapHolder = new BitmapHolder();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + photoPath))
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(300, 300)).build();
        // Passing the view's current controller lets Fresco reuse it rather than building a new
        // one from scratch.
        com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setOldController(photoView.getController()).setImageRequest(imageRequest).build();
        photoView.setController(controller);
        TextView btnSkip = layoutView.findViewById(R.id.btnDialogSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView btnCapture = layoutView.findViewById(R.id.btnDialogCature);
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(photoPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 asks for four bytes per pixel, so the full photo is decoded at full
                // colour before scaling.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (FileInputStream stream = new FileInputStream(file)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                    // Integer halving: a 4000x3000 photo becomes 2000x1500, a quarter of the
                    // pixels, and an odd side such as 1001 becomes 500. Passing false turns off
                    // filtering, so pixels are sampled rather than smoothed.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
                    captureListener.onCapture(scaled);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setView(layoutView);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    public void setCaptureListener(OnCaptureListener captureListener){
        this.captureListener = captureListener;
    }
    public interface OnCaptureListener{
        void onCapture(Bitmap bitmapCapture);
    }

}
