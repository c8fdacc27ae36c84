package com.daltafen.hdfcverification3;

/** welcome2 only declares a field of this type; the network checks themselves are main's static methods. */
public class Connectivity {
}
