/*
 * Base for edit screens that take a picture path from the launching intent, load it as a bitmap
 * with Glide, and close when a screen they start reports success. Subclasses call
 * loadPictureOrFinish first and stop if it returns true, call registerSaveLauncher before the
 * launcher is needed, and then call loadBitmap. The two getters throw if their field was never
 * set.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import photo.jigsaw.cutting.tool.ad.AdActivity;

public abstract class EditBaseActivity extends AdActivity {
    /**
     * Path from the "Picture" extra, set by loadPictureOrFinish; it is empty rather than null when
     * the extra is missing.
     */
    protected String mPicture;

    protected ActivityResultLauncher<Intent> saveLauncher;

    /**
     * Throws Kotlin's uninitialized-property exception if loadPictureOrFinish has not run; the
     * throw null after it is never reached, since that call always throws.
     */
    protected final String getPicturePath() {
        String str = mPicture;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPicture");
            throw null;
        }
        return str;
    }

    protected final ActivityResultLauncher<Intent> getSaveLauncher() {
        ActivityResultLauncher<Intent> activityResultLauncher = saveLauncher;
        if (activityResultLauncher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saveLauncher");
            throw null;
        }
        return activityResultLauncher;
    }

    /**
     * Returns true after finishing the screen because the path is missing or empty, so the caller
     * should return at once.
     */
    protected final boolean loadPictureOrFinish() {
        String picture = getIntent().getStringExtra("Picture");
        if (picture == null) {
            picture = "";
        }
        mPicture = picture;
        if (picture.length() == 0) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Registration has to happen before the activity reaches the started state, as AndroidX
     * requires for registerForActivityResult.
     */
    protected final void registerSaveLauncher() {
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // This screen closes only when the launched screen reports success.
                if (it.getResultCode() == RESULT_OK) {
                    finish();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul…)\n            }\n        }");
        saveLauncher = registerForActivityResult;
    }

    /**
     * Shows loading, then Glide loads mPicture bound to this activity's lifecycle. hideLoading
     * runs on both outcomes before the matching callback, and a cleared load does nothing.
     */
    protected final void loadBitmap(final kotlin.jvm.functions.Function1<? super Bitmap, Unit> success, final Function0<Unit> fail) {
        Intrinsics.checkNotNullParameter(success, "success");
        Intrinsics.checkNotNullParameter(fail, "fail");
        showLoading("");
        Glide.with(activity).asBitmap().load(mPicture).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable drawable) {

            }

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                Intrinsics.checkNotNullParameter(resource, "resource");
                hideLoading();
                success.invoke(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                hideLoading();
                fail.invoke();
            }
        });
    }
}
