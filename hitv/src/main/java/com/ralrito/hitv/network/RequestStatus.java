/*
 * Pairs a numeric status code with a message.
 */
package com.ralrito.hitv.network;

public class RequestStatus {
  public int code;
  public String message;
}
