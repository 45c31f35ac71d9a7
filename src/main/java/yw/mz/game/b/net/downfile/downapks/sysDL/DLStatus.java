/*
 * Receives download progress as a code with message, plus the enqueued ID.
 */
package yw.mz.game.b.net.downfile.downapks.sysDL;

public interface DLStatus {

    public  void BackStatus(int ID,String StatusMsg);

    public void BackDownloadID(String downloadID);
}
