/*
 * Keeps a static map of chat commands to sound ids that stays empty until registerSounds runs.
 * getSounds hands out the live map, and clearSounds empties it for every holder, so repeated
 * registration just overwrites the same keys.
 */
package com.albenix.estmeshmobile.client.runtime.colors;

import com.albenix.estmeshmobile.R;

import java.util.HashMap;

public final class SoundRegistry {
    // Chat command -> raw sound resource id
    private static final HashMap<String, Integer> sounds = new HashMap<>(15);

    public static HashMap<String, Integer> getSounds() {
        return sounds;
    }

    public static void registerSounds() {
        sounds.put("/tra5", R.raw.s001);
        sounds.put("/lol", R.raw.s002);
        sounds.put("/nice", R.raw.s003);
        sounds.put("/e7m", R.raw.s004);
        sounds.put("/oh", R.raw.s005);
        sounds.put("/ay", R.raw.s006);
        sounds.put("/amwah", R.raw.s007);
        sounds.put("/beep", R.raw.s008);
        sounds.put("/suspense", R.raw.s009);
        sounds.put("/sneeze", R.raw.s010);
        sounds.put("/shoot", R.raw.s011);
        sounds.put("/hic", R.raw.s012);
        sounds.put("/wasa3", R.raw.s013);
        sounds.put("/yawn", R.raw.s014);
        sounds.put("/loolooly", R.raw.s015);
    }

    public static void clearSounds() {
        sounds.clear();
    }
}
