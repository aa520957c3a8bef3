/*
 * Launches the app's main screen under Robolectric with native graphics, prints each control's
 * resource name, label and enabled state, then renders the whole window into a PNG file.
 */
package cn.talrimex.oneclicklock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the launcher's part (the manifest's launch intent), prints the main screen's
 * controls and writes a picture of it to target/main-screen.png. Run: mvn -q test -Dtest=LaunchMain
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMain {

	@Test
	public void start() throws Exception {
		Activity activity = TurnOffActivityTest.launch(RuntimeEnvironment.getApplication());
		for (int id : new int[] {R.id.buttonEnable, R.id.buttonDisable, R.id.buttonShortcut, R.id.hompageCtrl}) {
			View control = activity.findViewById(id);
			// Each button is its own TextView, while the homepage control is a ViewGroup whose
			// first child holds the text; any other layout there would fail this cast.
			TextView label = (TextView) (control instanceof TextView ? control : ((ViewGroup) control).getChildAt(0));
			System.out.println(activity.getResources().getResourceEntryName(id) + " \"" + label.getText() + "\" "
					+ (control.isEnabled() ? "enabled" : "disabled"));
		}
		View screen = activity.getWindow().getDecorView();
		// The decor view has a real size only because setup() laid it out; a zero width or height
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the JVM's working directory, and the target directory
		// must already exist or FileOutputStream throws.
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getPath());
	}
}
