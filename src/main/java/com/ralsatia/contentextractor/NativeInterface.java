/*
 * Static native entry points, implemented in the contentpackcopier library that the activity
 * loads. Rectangles are given as left, bottom, right, top, and the activity passes each bottom
 * below its top.
 */
package com.ralsatia.contentextractor;

public class NativeInterface 
{
	public native static void InitGraphics();
	public native static int Render();
	
	public native static void Resize(int width, int height);
	
	public native static void SetProgressBarColor(int r, int g, int b);
	public native static void SetProgressBarCoordinates(int left, int bottom, int right, int top);
	public native static void SetExitButtonCoordinates(int left, int bottom, int right, int top);
	public native static void SetWebpageCoordinates(int left, int bottom, int right, int top);
	public native static void SetAPKPath(String apkPath);
	public native static void SetRootPath(String rootPath);
	
	public native static void TouchBegin(int touchID, int x, int y);
}
