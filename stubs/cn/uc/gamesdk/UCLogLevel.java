// Stand-in for UC's game SDK (sign-in and billing service, not to be had): how much the SDK logs.
package cn.uc.gamesdk;

public enum UCLogLevel {
}
