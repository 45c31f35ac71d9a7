/*
 * Checked exception whose getMessage returns exactly the string given to the constructor.
 */
package com.welretia.ad;

public class ADMultiInitException extends Exception {
    String message ;

    public ADMultiInitException(String msgException){
        this.message = msgException;
    }
    @Override
    public String getMessage() {
        return this.message;
    }
}
