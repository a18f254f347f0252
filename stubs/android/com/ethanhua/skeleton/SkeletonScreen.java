/*
 * Stand-in for the Skeleton library (com.ethanhua.skeleton): SkeletonScreen, a placeholder shown
 * in place of content until hide() puts the content back.
 */
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void hide();
}
