package yw.mz.game.b;

public class Test {
}
