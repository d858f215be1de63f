/* Stand-in for the photo filter library's native part, libNativeImageProcessor: the filters in
 * stubs/java/unnamed work in Java, so the library only has to load. */
