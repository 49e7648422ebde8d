/*
 * Checked exception for SDK failures, created with or without a message.
 */
package com.braronia.exception;

public class SdkException extends Exception {
    public SdkException(){
    }
    public SdkException(String err){
        super(err);
    }
}
