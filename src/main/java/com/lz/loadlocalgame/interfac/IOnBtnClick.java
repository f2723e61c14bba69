/*
 * Click callback that takes any number of untyped arguments.
 */
package com.lz.loadlocalgame.interfac;

public interface IOnBtnClick {
    void onClick(Object... params);
}
