/*
 * Tests the pure geometry helpers of the editor without needing a screen.
 */
package com.lorritia.picframe.fragment;

import static com.lorritia.picframe.fragment.EditorFragment.FrameView.moveEdge;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorFragmentTest {

	@Test
	public void innerEdgesMoveWithTheProportionAndOuterEdgesStay() {
		// Both inner edges shift down by .125, while edges at 0 and 1 stay put whatever the
		// proportion.
		assertEquals(.125f, moveEdge(.25f, .25f), 1e-6);
		assertEquals(.625f, moveEdge(.75f, .25f), 1e-6);
		assertEquals(0, moveEdge(0, .8f), 1e-6);
		assertEquals(1, moveEdge(1, .8f), 1e-6);
	}

	@Test
	public void drawSizeIsTheLargestOfTheRatioWithinTheBounds() {
		// A 3:2 ratio in 300 by 400 is limited by width, giving 300 by 200, and a 2:3 ratio in 300
		// by 300 is limited by height, giving 200 by 300.
		assertArrayEquals(new int[] { 300, 200 }, EditorFragment.drawSize(new int[] { 3, 2 }, 300, 400));
		assertArrayEquals(new int[] { 200, 300 }, EditorFragment.drawSize(new int[] { 2, 3 }, 300, 300));
	}
}
