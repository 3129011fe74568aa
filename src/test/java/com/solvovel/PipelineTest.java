/*
 * Checks that the build's manifest and resources reach Robolectric. Activity_Image_Download must
 * resolve through the package manager by class name, and once set up its content frame must hold a
 * single LinearLayout root.
 */
package com.solvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resources reach Robolectric: a screen of the manifest shows the layout of its fixed number. */
@RunWith(RobolectricTestRunner.class)
public class PipelineTest {

	@Test
	public void imageDownloadScreenShowsItsLayout() {
		// The class is named by string so that resolveActivity checks the manifest entry, not just
		// the class.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.solvovel.Activity_Image_Download");
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		Activity_Image_Download screen = Robolectric.buildActivity(Activity_Image_Download.class, intent).setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		// One child means the screen's layout inflated to exactly one root view.
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof LinearLayout);
	}
}
