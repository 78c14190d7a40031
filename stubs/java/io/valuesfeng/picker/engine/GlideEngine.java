/*
 * Stand-in for the photo picker library, which no registry here serves: the picker's image
 * engine. The stand-in picker hands the choice to the platform's own picker, which loads its own
 * thumbnails, so the engine has nothing to do.
 */
package io.valuesfeng.picker.engine;

public class GlideEngine {
}
