/* Stand-in for the photo filter library's native part: the filters in stubs/ do their pixel work in Java, so this host library only lets System.loadLibrary("NativeImageProcessor") succeed. */
