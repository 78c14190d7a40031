/*
 * Method marker annotation kept at runtime, so reflection can find it on methods.
 */
package cn.melvirio.hahaxia.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Produce {}
