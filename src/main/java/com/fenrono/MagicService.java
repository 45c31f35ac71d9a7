/*
 * Subclasses the ad library's DownloadService unchanged; CustomPkgConstants returns this class
 * name.
 */
package com.fenrono;

import com.qq.e.comm.DownloadService;

public final class MagicService extends DownloadService {

}
