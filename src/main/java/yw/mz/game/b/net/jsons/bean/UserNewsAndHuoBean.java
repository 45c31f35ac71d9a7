/*
 * Lazily created single instance holding three integer values, so every caller of getInstance
 * reads and writes the same object.
 */
package yw.mz.game.b.net.jsons.bean;

public class UserNewsAndHuoBean {

    private static UserNewsAndHuoBean bean;
    private  int repeat;
    private  int respType;
    private  int userType;

    private UserNewsAndHuoBean(){
    }

    /**
     * The first call creates the instance and later calls return it; unlike InitGame.getInstance,
     * this method is not synchronized.
     */
    public static UserNewsAndHuoBean getInstance(){
        if(bean==null){
            bean = new UserNewsAndHuoBean();
        }
        return bean;
    }


    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getRespType() {
        return respType;
    }

    public void setRespType(int respType) {
        this.respType = respType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
