package com.baidu.ar.filter;

/** Stand-in for the Baidu AR SDK's filter parameter names: the LUT and colour-tuning settings a case takes. */
public interface FilterParam {

    enum LutFilter implements FilterParam {
        lutFile, lutIntensity
    }

    enum TuneColorFilter implements FilterParam {
        contrast
    }
}
