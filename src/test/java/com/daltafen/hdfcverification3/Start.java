package com.daltafen.hdfcverification3;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import commonweb.BackOffice;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start (mvn test -Dtest=Start): the stand-in with the sample data, then main, saved as target/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		BackOffice backOffice = Robo.backOffice();
		try {
			main m = Robolectric.buildActivity(main.class).setup().get();
			// Robo.install is not called, so AsyncTasks run on their own threads; await keeps
			// settling the looper until login is disabled.
			Robo.await("the version answer", () -> !m.findViewById(R.id.login).isEnabled());
			View screen = m.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/main.png")) {
				assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
			}
		} finally {
			backOffice.stop();
		}
	}
}
