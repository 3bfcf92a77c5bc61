/*
 * Checked exception with Exception's usual constructors: none, a message only, or a wrapped cause.
 */
package com.alberix.huilaidian.merchant.kext;

public final class ImageCompressException extends Exception {
  public ImageCompressException() {
    super();
  }

  public ImageCompressException(String msg) {
    super(msg);
  }

  public ImageCompressException(Throwable throwable) {
    super(throwable);
  }
}
