package app.core;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Sorts its points list in place by ascending x, using quicksort over an inclusive index range.
 */
public final class PointSorter {
	int count;

	ArrayList<Vector2> points;

	final void quickSort(int lowIndex, int highIndex) {

		while (true) {
			int startIndex = lowIndex;
			int endIndex = highIndex;
			// The pivot is the middle element's x; both scans stop on values equal to it, so equal
			// values are swapped and split between the two sides.
			float pivot = points.get((highIndex - lowIndex) / 2 + lowIndex).x;
			while (startIndex <= endIndex) {
				while (points.get(startIndex).x < pivot)
					startIndex++;
				while (points.get(endIndex).x > pivot)
					endIndex--;
				if (startIndex <= endIndex) {
					swap(startIndex, endIndex);
					startIndex++;
					endIndex--;
				}
			}
			// Recurses on the left part and loops on the right part, so only one side deepens the
			// call stack.
			if (lowIndex < endIndex)
				quickSort(lowIndex, endIndex);
			if (startIndex >= highIndex)
				break;
			lowIndex = startIndex;
		}
	}

	// swaps two elements of the point list
	private void swap(int index1, int index2) {
		Vector2 tmp = points.get(index1);
		points.set(index1, points.get(index2));
		points.set(index2, tmp);
	}
}
