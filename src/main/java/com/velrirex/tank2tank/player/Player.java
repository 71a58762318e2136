/*
 * Contract for a shooter; extending Serializable lets implementations be serialized.
 */
package com.velrirex.tank2tank.player;

import java.io.Serializable;

import com.velrirex.tank2tank.model.GridPoint;

public interface Player extends Serializable {

	GridPoint nextShot();
}
