/*
 * Swaps image paths in a chat upload list for paths to downscaled temporary copies. A lazily
 * created single instance holds the ImageResizeController that does the scaling. For each path,
 * prepareUploadPathForChat resolves a MIME type, and for images getPathResizedImage reads only the
 * dimensions first. Images whose longer side is under 1024 keep their path. Larger ones are
 * decoded with a sample size, resized, and saved into the temp directory.
 */
package com.fenvonia.ao.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import java.util.List;
import java.util.ListIterator;

public class ServerImageSizeController {
    private static ServerImageSizeController sSizeController;
    private ImageResizeController           mResizeController;

    public static ServerImageSizeController getInstance() {
        if (sSizeController == null) {
            sSizeController = new ServerImageSizeController();
        }
        return sSizeController;
    }

    private ServerImageSizeController() {
        mResizeController = new ImageResizeController();
    }

    @NonNull
    public List<String> prepareUploadPathForChat(@NonNull List<String> filePaths, @NonNull String tempDirPath) {
        // The caller's list is changed in place and returned, so it must support removal and
        // insertion through a ListIterator.
        for (ListIterator<String> iterator = filePaths.listIterator(); iterator.hasNext(); ) {
            String path = iterator.next();
            MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(path, "F");
            if (MimeTypeResolver.isImage(mimeType)) {
                // Removing and then adding puts the new path in the old one's slot, and the
                // iterator continues after it, so the added path is not checked again.
                iterator.remove();
                iterator.add(getPathResizedImage(path, tempDirPath));
            }
        }
        return filePaths;
    }

    @Nullable
    private String getPathResizedImage(@NonNull String pathFileImage, @NonNull String tempDirPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathFileImage, options);
        int maxSize = Math.max(options.outWidth, options.outHeight);
        int minSize = 1024;
        // An 800x600 image has a longer side of 800, which is below 1024, so its original path is
        // kept; a side of exactly 1024 is resized.
        if (maxSize < minSize) {
            return pathFileImage;
        }
        // The sample size is computed from the dimensions read by the bounds pass, so this must
        // come before inJustDecodeBounds is cleared.
        options.inSampleSize = mResizeController.calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        Bitmap original = BitmapFactory.decodeFile(pathFileImage, options);
        original = mResizeController.resizeImage(original);
        // The temp copy reuses the original file name inside tempDirPath.
        String fileName = IOUtils.getFileNameFromPath(pathFileImage);
        return IOUtils.saveTempImage(original, fileName, tempDirPath);
    }


}
