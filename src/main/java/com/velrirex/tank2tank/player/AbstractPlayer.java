package com.velrirex.tank2tank.player;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import com.velrirex.tank2tank.util.RandomUtils;

public abstract class AbstractPlayer implements Player {

    // cells still to try, encoded as row * 10 + column, in random order
    public ArrayList candidates = new ArrayList(100);

    /**
     * Fills candidates with all 100 cell codes 0..99, each exactly once, in random order.
     */
    public AbstractPlayer() {
	super();
	LinkedHashSet set = RandomUtils.createRandomSet(100, 100);
	candidates.addAll(set);
    }

}
