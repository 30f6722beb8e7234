/*
 * Integer priority levels for queued jobs, where higher values run first.
 */
package com.zenvalin.magazine.utils.jobs;

public class Priority {

  public static int HIGH = 1000;
  public static final int MID = 500;
  public static final int LOW = 0;

}
