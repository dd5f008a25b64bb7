/*
 * Stand-in for Processing's OpenGL renderer, compiled only on aarch64 (see the aarch64 profile in
 * pom.xml). JOGL 2.1.5-01, which the real processing.opengl.PGraphics3D needs, ships no native
 * library for linux-aarch64. Compiled classes come before the core jar on the classpath, so the
 * sketch's size(..., "processing.opengl.PGraphics3D") gets this class and draws with Java2D.
 */
package processing.opengl;

import processing.core.PGraphicsJava2D;

/**
 * Draws in 2D only, unlike Processing's OpenGL PGraphics3D.
 */
public class PGraphics3D extends PGraphicsJava2D {
}
