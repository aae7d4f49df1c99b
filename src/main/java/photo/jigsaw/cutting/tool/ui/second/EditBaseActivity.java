package photo.jigsaw.cutting.tool.ui.second;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.b;
import com.bumptech.glide.p.k.c;

import f.d0.c.a;
import f.d0.d.l;
import f.v;

import photo.jigsaw.cutting.tool.ad.AdActivity;

/**
 * Base for edit screens that load a picture path and start a save screen.
 */
public abstract class EditBaseActivity extends AdActivity {
    protected String mPicture;

    protected ActivityResultLauncher<Intent> mSaveTurn;

    /**
     * Never returns null. If loadPictureOrFinish has not run, this ends in a throw.
     */
    protected final String getPicturePath() {
        String str = mPicture;
        if (str == null) {
            l.t("mPicture");
            throw null;
        }
        return str;
    }

    /**
     * registerSaveLauncher must run first, or this ends in a throw.
     */
    protected final ActivityResultLauncher<Intent> getSaveTurn() {
        ActivityResultLauncher<Intent> activityResultLauncher = mSaveTurn;
        if (activityResultLauncher == null) {
            l.t("mSaveTurn");
            throw null;
        }
        return activityResultLauncher;
    }

    /**
     * A missing extra becomes "". An empty path finishes the screen and returns true so the caller
     * stops setup. After this call mPicture is never null.
     */
    protected final boolean loadPictureOrFinish() {
        boolean isEmpty;
        String picture = getIntent().getStringExtra("Picture");
        if (picture == null) {
            picture = "";
        }
        mPicture = picture;
        isEmpty = picture.length() == 0;
        if (isEmpty) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * AndroidX requires this registration before the activity reaches STARTED, so call it during
     * setup.
     */
    protected final void registerSaveLauncher() {
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult it) {
                l.d(it, "it");
                // -1 is Activity.RESULT_OK. This screen closes only when the launched screen
                // reports success.
                if (it.getResultCode() == -1) {
                    finish();
                }
            }
        });
        l.d(registerForActivityResult, "registerForActivityResul…)\n            }\n        }");
        mSaveTurn = registerForActivityResult;
    }

    /**
     * Loads mPicture as a Bitmap. Both result overrides hide the loading indicator, then call
     * success with the bitmap or fail with no argument.
     */
    protected final void loadBitmap(final f.d0.c.l<? super Bitmap, v> success, final a<v> fail) {
        l.e(success, "success");
        l.e(fail, "fail");
        showLoading();
        b.t(mContext).j().u0(mPicture).n0(new c<Bitmap>() {
            @Override
            public void g(Drawable drawable) {

            }

            @Override
            public void b(Bitmap resource, com.bumptech.glide.p.l.b<? super Bitmap> transition) {
                l.e(resource, "resource");
                hideLoading();
                success.invoke(resource);
            }

            @Override
            public void d(Drawable errorDrawable) {
                super.d(errorDrawable);
                hideLoading();
                fail.invoke();
            }
        });
    }
}
