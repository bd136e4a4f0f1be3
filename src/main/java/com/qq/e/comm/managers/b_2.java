/*
 * Runnable that calls getPOFactory(n, true) on a_2.a(owner), then a_2.d(owner, true); an e_2 is
 * logged, and if getPOFactory throws it, d is skipped.
 */
package com.qq.e.comm.managers;

import com.qq.e.comm.managers.plugin.e_2;
import com.qq.e.comm.util.GDTLogger;

class b_2 implements Runnable {
   
    public final a_2 t;
   
    public final boolean n;
    
    public b_2(a_2 owner, boolean flag) {
      this.t = owner;
      this.n = flag;
    }
    
    @Override
    public void run() {
      try {
        a_2.a(t).getPOFactory(n, true);
        a_2.d(t, true);
      } catch (e_2 e) {
        GDTLogger.e(e.getMessage(), e);
      }
    }
  }
