/*
 * Launches MediaPickerContract through a ComponentActivity's result registry and answers the
 * system picker with one file URI and one FileProvider content URI. The returned PickerResult must
 * report success, echo the request type, and give a readable file path for each pick while keeping
 * the URIs as they were returned.
 */
package photo.select.media.pickerplug.result.contract;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import picker.media.core.lib.options.PickerOptions;
import picker.media.core.lib.result.PickerResult;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerContractTest {

    @Test
    public void pickedFileAndContentComeBackAsPathsWithTheRequestType() throws Exception {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PickerResult[] got = new PickerResult[1];
        PickerOptions options = new PickerOptions();
        options.applyDefaults();
        // With a limit of 2 the picker intent must allow multiple selection, and request type 3
        // must come back unchanged in the result.
        options.setRequestType(3);
        options.setMaxSelectCount(2);
        activity.getActivityResultRegistry().register("pick", new MediaPickerContract(), r -> got[0] = r).launch(options);

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertTrue(asked.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        File a = new File(activity.getCacheDir(), "a.png");
        File b = new File(activity.getCacheDir(), "b.png");
        Files.write(a.toPath(), new byte[]{1, 2});
        Files.write(b.toPath(), new byte[]{3, 4, 5});
        // The authority has to match a provider declared by the app; file b is reached only
        // through this content URI.
        Uri content = FileProvider.getUriForFile(activity, "photo.jigsaw.cutting.tool.fileprovider", b);
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(content));
        Intent data = new Intent();
        data.setClipData(clip);
        // The registry routes this result to the callback, which fills got[0] before receiveResult
        // returns, so the assertions can read it at once.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);

        assertTrue(got[0].isSuccess());
        assertEquals(3, got[0].getRequestType());
        // A file URI comes back as its own path, while the content URI resolves to a path whose
        // file holds b's three bytes; getMediaList still returns the content URI as given.
        assertEquals(a.getPath(), got[0].getFirstPath());
        assertArrayEquals(new byte[]{3, 4, 5}, Files.readAllBytes(new File(got[0].getPaths().get(1)).toPath()));
        assertEquals(content, got[0].getMediaList().get(1));
    }
}
