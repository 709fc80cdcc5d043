package com.prinorex.bean;

import java.io.Serializable;

/**
 * Base class of the app's beans.
 */
public abstract class Entity implements Serializable {
}
