package host;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.convertav.cdripper.R;
import com.torlemex.cdripper.CdRipperActivity;
import com.torlemex.cdripper.ServiceHost;
import com.torlemex.cdripper.TestAudio;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, not a test: runs the app in Robolectric as its host, with the stand-in drive holding a
 * disc made of the WAV files of the folder given as -Ddisc (a default three-track disc when none),
 * the stand-in store and media store. It accepts the licence as a user would, lets the disc load,
 * prints the screen's text and writes a screenshot to -Dscreenshot (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        File disc = new File(System.getProperty("disc", "target/default-disc"));
        if (System.getProperty("disc") == null) {
            disc.mkdirs();
            TestAudio.disc(disc, 44100 * 3, 44100 * 5, 44100 * 2);
        }
        UsbCdDriveStandIn.reset();
        UsbCdDriveStandIn.insertDisc(disc);
        UsbCdDriveStandIn.plugIn(RuntimeEnvironment.getApplication(), true);
        ServiceHost service = new ServiceHost();
        BillingStoreStandIn.install(RuntimeEnvironment.getApplication(),
                "credit_10", "10 tracks", "0.99", "credit_50", "50 tracks", "2.99", "unlimited", "Unlimited", "4.99");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        CdRipperActivity activity = Robolectric.buildActivity(CdRipperActivity.class).setup().get();

        System.out.println("Licence: " + press(activity, "eula", DialogInterface.BUTTON_POSITIVE));
        AlertDialog eula = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("eulaFile")).getDialog();
        ((CheckBox) eula.findViewById(R.id.file_chk)).setChecked(true);
        System.out.println("Licence document: " + press(activity, "eulaFile", DialogInterface.BUTTON_POSITIVE));

        final ViewGroup tracks = (ViewGroup) activity.findViewById(R.id.tracks_list);
        ServiceHost.await("the disc", 15000, () -> tracks.getChildCount() > 0);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen:");
        print(screen, "  ");

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        service.destroy();
    }

    private static String press(CdRipperActivity activity, String tag, int button) {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        String label = dialog.getButton(button).getText().toString();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return label;
    }

    /** The visible texts, a line each; a row of the track list on one line. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getParent() instanceof View && ((View) view.getParent()).getId() == R.id.tracks_list) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View cell = ((ViewGroup) view).getChildAt(i);
                if (cell instanceof CheckBox) row.append(((CheckBox) cell).isChecked() ? "[x]" : "[ ]");
                else if (cell instanceof TextView) row.append("  ").append(((TextView) cell).getText());
            }
            System.out.println(indent + row);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
