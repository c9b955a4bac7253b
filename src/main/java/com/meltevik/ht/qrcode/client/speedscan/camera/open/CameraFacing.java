/*
 * Lists the two camera facings, with BACK declared before FRONT.
 */
package com.meltevik.ht.qrcode.client.speedscan.camera.open;

public enum CameraFacing {
	//前置摄像头和后置摄像头
  BACK,FRONT;
}
