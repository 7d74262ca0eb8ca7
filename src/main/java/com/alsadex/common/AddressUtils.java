/*
 * Returns an asset address adjusted for the current screen, or null for null or empty input.
 * formatAddress picks the orientation part through DensityUtils. It then puts the current density
 * and scale suffixes between the name and the extension part that FileUtils returns. normalize
 * does only the orientation step.
 */
package com.alsadex.common;

import android.text.TextUtils;

import com.alsadex.utils.DensityUtils;
import com.alsadex.utils.FileUtils;

public class AddressUtils {


    public static String formatAddress(String address) {


        if (TextUtils.isEmpty(address)) {
            return null;
        }


        address = DensityUtils.selectOrientationPart(address);

        String name = FileUtils.getNameWithoutExtension(address);
        String ext = FileUtils.getExtension(address);

        // The suffixes keep this order: name, then density, then scale, then extension.
        return name
                + DensityUtils.getCurrentDensitySuffix()
                + DensityUtils.getCurrentScaleSuffix()
                + ext;
    }


    public static String normalize(String address) {

        if (TextUtils.isEmpty(address)) {
            return null;
        }

        address = DensityUtils.selectOrientationPart(address);

        return address;

    }
}
