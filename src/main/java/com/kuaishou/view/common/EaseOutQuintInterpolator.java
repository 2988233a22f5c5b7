/*
 * Eases animation progress out as (t−1)^5+1, so 0 maps to 0, 0.5 to about 0.97 and 1 to 1.
 */
package com.kuaishou.view.common;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator
    implements Interpolator
{

    EaseOutQuintInterpolator()
    {
    }

    @Override
    public float getInterpolation(float input)
    {
        return (float)Math.pow(input - 1.0F, 5D) + 1.0F;
    }
}
