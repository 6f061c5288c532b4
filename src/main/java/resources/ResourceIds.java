/*
 * Holds two kinds of shared constants: plain int positions named ID_* and int arrays of large
 * numeric ids named IDS_*. An ID_* value is an offset into one particular array, or into a result
 * laid out in that array's order, so it only has meaning next to that array. Many indices share a
 * value, such as the several that equal 0 or 1, because each counts positions from the start of
 * its own array. Every member is static and the class is abstract, so code reaches the members
 * through the class name and cannot create it with new directly.
 */
package resources;

/* Attribute id arrays (IDS_*) and the attribute indices used with them (ID_*). */
public abstract class ResourceIds {
    /**
     * ID_A through ID_U take the consecutive values 6 to 26, one step per letter. Reading position
     * ID_U = 26 therefore needs an array of at least 27 entries; a shorter array makes the access
     * throw ArrayIndexOutOfBoundsException instead of returning a default.
     */
    public static final int ID_A = 6;

    public static final int ID_B = 7;

    public static final int ID_C = 8;

    public static final int ID_D = 9;

    public static final int ID_E = 10;

    public static final int ID_F = 11;

    public static final int ID_G = 12;

    public static final int ID_H = 13;

    public static final int ID_I = 14;

    public static final int ID_J = 15;

    public static final int ID_K = 16;

    public static final int ID_L = 17;

    public static final int ID_M = 18;

    public static final int ID_N = 19;

    public static final int ID_O = 20;

    public static final int ID_P = 21;

    public static final int ID_Q = 22;

    public static final int ID_R = 23;

    public static final int ID_S = 24;

    public static final int ID_T = 25;

    public static final int ID_U = 26;

    /**
     * Each ID_* field is a static final int set from a literal, so it is a compile-time constant
     * that javac copies into every class that reads it. A value changed here only takes effect in
     * those classes once they are recompiled too.
     */
    public static final int ID_Y = 0;

    /**
     * ID_Z shares the value 1 with ID_A1, ID_D1, ID_G4 and several more below. Equal numbers are
     * expected because each index counts within its own array, so two names with the same value
     * need not point at the same id.
     */
    public static final int ID_Z = 1;

    public static final int ID_A1 = 1;

    public static final int ID_A3 = 5;

    /**
     * Index 0 selects the first entry and works for any array with at least one element. It does
     * not work for the empty arrays IDS_d and IDS_n, where even position 0 throws.
     */
    public static final int ID_A4 = 0;

    /**
     * ID_A5 starts a run that climbs by one through ID_T5, from 9 up to 28. The run then resumes
     * at ID_U5 = 31.
     */
    public static final int ID_A5 = 9;

    public static final int ID_A6 = 9;

    /**
     * ID_A7 through ID_Z7 climb from 5 to 30 with no gap. The top value, 30, needs at least 31
     * entries, and among the arrays here only IDS_s, IDS_G0, IDS_J1, IDS_K1, IDS_M1, IDS_G2,
     * IDS_r5 and IDS_u7 are that long.
     */
    public static final int ID_A7 = 5;

    /**
     * ID_A8 = 57, with ID_B8 to ID_E8 (58 to 61) and ID_F8 to ID_O8 (64 to 73), holds the largest
     * indices in the class. Only IDS_s, IDS_J1, IDS_K1, IDS_M1, IDS_G2 and IDS_u7 have more than
     * 57 entries, so any other array would throw for these values.
     */
    public static final int ID_A8 = 57;

    public static final int ID_B3 = 7;

    public static final int ID_B4 = 1;

    public static final int ID_B5 = 10;

    public static final int ID_B7 = 6;

    public static final int ID_B8 = 58;

    /**
     * ID_C0 = 3 and ID_E0 = 0 do not follow on from each other, and the ID_H0 sequence further
     * down starts again at 0. A name's suffix therefore does not fix its value.
     */
    public static final int ID_C0 = 3;

    public static final int ID_C1 = 0;

    public static final int ID_C3 = 8;

    public static final int ID_C4 = 2;

    public static final int ID_C5 = 11;

    public static final int ID_C7 = 7;

    public static final int ID_C8 = 59;

    public static final int ID_D1 = 1;

    public static final int ID_D3 = 9;

    public static final int ID_D5 = 12;

    /**
     * ID_D6 through ID_H6 climb from 2 to 6. ID_L6 restarts at 0 and the run continues up to ID_U6
     * = 9.
     */
    public static final int ID_D6 = 2;

    public static final int ID_D7 = 8;

    public static final int ID_D8 = 60;

    public static final int ID_E0 = 0;

    public static final int ID_E1 = 2;

    public static final int ID_E3 = 10;

    public static final int ID_E5 = 13;

    public static final int ID_E6 = 3;

    public static final int ID_E7 = 9;

    public static final int ID_E8 = 61;

    /**
     * ID_F4 to ID_J4 count 0 to 4, and ID_U4 to ID_Y4 repeat the same 0 to 4. The value alone
     * gives no way to tell which array an index was written for.
     */
    public static final int ID_F4 = 0;

    public static final int ID_F5 = 14;

    public static final int ID_F6 = 4;

    public static final int ID_F7 = 10;

    /**
     * ID_F8 jumps to 64 from ID_E8 = 61, and no constant here holds 62 or 63. Positions therefore
     * cannot be worked out by counting declarations; each one must be read from its own value.
     */
    public static final int ID_F8 = 64;

    /**
     * ID_G3 through ID_P3 count from 0 to 9 with no gap, so they fit any array of ten or more
     * entries.
     */
    public static final int ID_G3 = 0;

    public static final int ID_G4 = 1;

    public static final int ID_G5 = 15;

    public static final int ID_G6 = 5;

    public static final int ID_G7 = 11;

    public static final int ID_G8 = 65;

    /**
     * ID_H0 through ID_Z0 count up by one from 0 to 18. The largest, 18, is valid only for arrays
     * of at least 19 entries.
     */
    public static final int ID_H0 = 0;

    public static final int ID_H3 = 1;

    public static final int ID_H4 = 2;

    public static final int ID_H5 = 16;

    public static final int ID_H6 = 6;

    public static final int ID_H7 = 12;

    public static final int ID_H8 = 66;

    public static final int ID_I0 = 1;

    public static final int ID_I3 = 2;

    public static final int ID_I4 = 3;

    public static final int ID_I5 = 17;

    public static final int ID_I7 = 13;

    public static final int ID_I8 = 67;

    public static final int ID_J0 = 2;

    public static final int ID_J3 = 3;

    public static final int ID_J4 = 4;

    public static final int ID_J5 = 18;

    public static final int ID_J7 = 14;

    public static final int ID_J8 = 68;

    public static final int ID_K0 = 3;

    public static final int ID_K3 = 4;

    public static final int ID_K5 = 19;

    public static final int ID_K7 = 15;

    public static final int ID_K8 = 69;

    public static final int ID_L0 = 4;

    public static final int ID_L3 = 5;

    public static final int ID_L5 = 20;

    public static final int ID_L6 = 0;

    public static final int ID_L7 = 16;

    public static final int ID_L8 = 70;

    public static final int ID_M0 = 5;

    public static final int ID_M3 = 6;

    public static final int ID_M5 = 21;

    public static final int ID_M6 = 1;

    public static final int ID_M7 = 17;

    public static final int ID_M8 = 71;

    public static final int ID_N0 = 6;

    public static final int ID_N3 = 7;

    public static final int ID_N5 = 22;

    public static final int ID_N6 = 2;

    public static final int ID_N7 = 18;

    public static final int ID_N8 = 72;

    public static final int ID_O0 = 7;

    /**
     * ID_O2 through ID_U2 count from 0 to 6 in order.
     */
    public static final int ID_O2 = 0;

    public static final int ID_O3 = 8;

    public static final int ID_O5 = 23;

    public static final int ID_O6 = 3;

    public static final int ID_O7 = 19;

    public static final int ID_O8 = 73;

    public static final int ID_P0 = 8;

    public static final int ID_P2 = 1;

    public static final int ID_P3 = 9;

    public static final int ID_P5 = 24;

    public static final int ID_P6 = 4;

    public static final int ID_P7 = 20;

    public static final int ID_Q0 = 9;

    public static final int ID_Q2 = 2;

    public static final int ID_Q5 = 25;

    public static final int ID_Q6 = 5;

    public static final int ID_Q7 = 21;

    /**
     * ID_Q8, ID_R8 and ID_S8 drop back to 0, 1 and 2, although the neighbouring *8 names hold
     * values above 50. The suffix says nothing about a value's size.
     */
    public static final int ID_Q8 = 0;

    public static final int ID_R0 = 10;

    public static final int ID_R2 = 3;

    public static final int ID_R3 = 0;

    public static final int ID_R5 = 26;

    public static final int ID_R6 = 6;

    public static final int ID_R7 = 22;

    public static final int ID_R8 = 1;

    public static final int ID_S0 = 11;

    public static final int ID_S2 = 4;

    public static final int ID_S3 = 1;

    public static final int ID_S5 = 27;

    public static final int ID_S6 = 7;

    public static final int ID_S7 = 23;

    public static final int ID_S8 = 2;

    public static final int ID_T0 = 12;

    public static final int ID_T2 = 5;

    public static final int ID_T3 = 2;

    public static final int ID_T5 = 28;

    public static final int ID_T6 = 8;

    public static final int ID_T7 = 24;

    public static final int ID_U0 = 13;

    /**
     * ID_U1 and ID_V1 hold 0 and 1, and ID_X1 to ID_Z1 below hold 0 to 2. Both are short runs that
     * fit arrays of two or three entries.
     */
    public static final int ID_U1 = 0;

    public static final int ID_U2 = 6;

    public static final int ID_U3 = 3;

    public static final int ID_U4 = 0;

    /**
     * ID_U5 = 31 follows ID_T5 = 28, so the values 29 and 30 are skipped in this run. ID_U5 to
     * ID_Y5 then climb to 35, which is the last valid index of the 36-entry IDS_r5.
     */
    public static final int ID_U5 = 31;

    public static final int ID_U6 = 9;

    public static final int ID_U7 = 25;

    public static final int ID_V0 = 14;

    public static final int ID_V1 = 1;

    public static final int ID_V3 = 4;

    public static final int ID_V4 = 1;

    public static final int ID_V5 = 32;

    public static final int ID_V7 = 26;

    public static final int ID_W0 = 15;

    /**
     * ID_W2 is 0, and ID_X2, ID_Y2 and ID_Z2 hold 1 to 3. ID_a2 repeats 3 before ID_b2 through
     * ID_j2 continue from 4 to 12.
     */
    public static final int ID_W2 = 0;

    public static final int ID_W3 = 5;

    public static final int ID_W4 = 2;

    public static final int ID_W5 = 33;

    public static final int ID_W7 = 27;

    public static final int ID_X0 = 16;

    public static final int ID_X1 = 0;

    public static final int ID_X2 = 1;

    public static final int ID_X3 = 6;

    public static final int ID_X4 = 3;

    public static final int ID_X5 = 34;

    public static final int ID_X7 = 28;

    public static final int ID_Y0 = 17;

    public static final int ID_Y1 = 1;

    public static final int ID_Y2 = 2;

    public static final int ID_Y3 = 7;

    public static final int ID_Y4 = 4;

    public static final int ID_Y5 = 35;

    public static final int ID_Y7 = 29;

    public static final int ID_Z0 = 18;

    public static final int ID_Z1 = 2;

    public static final int ID_Z2 = 3;

    /**
     * ID_Z3 = 11 comes after ID_R3 through ID_Y3, which count 0 to 7, so the values 8 to 10 are
     * skipped before it.
     */
    public static final int ID_Z3 = 11;

    /**
     * ID_Z7 = 30 closes the run that began at ID_A7 = 5.
     */
    public static final int ID_Z7 = 30;

    public static final int ID_a0 = 2;

    /**
     * ID_a1 through ID_s1 climb from 19 to 37. ID_t1 to ID_v1 then hold 39 to 41, and 41 is the
     * last valid index of the 42-entry IDS_G0.
     */
    public static final int ID_a1 = 19;

    public static final int ID_a2 = 3;

    /**
     * ID_a3 through ID_m3 climb from 4 to 16. ID_n3 to ID_p3 resume at 19.
     */
    public static final int ID_a3 = 4;

    /**
     * ID_a4 = 12 stands apart. ID_c4 to ID_g4 count 0 to 4, and ID_h4 to ID_l4 go from 6 to 10, so
     * no name in that run holds 5.
     */
    public static final int ID_a4 = 12;

    /**
     * ID_a5 through ID_p5 count from 0 to 15. ID_s5 through ID_z5 form a separate run from 1 to 8.
     */
    public static final int ID_a5 = 0;

    /**
     * ID_a8 through ID_z8 climb from 31 to 56, and ID_A8 above continues with 57. Any array used
     * with these values needs far more entries than most arrays in this class.
     */
    public static final int ID_a8 = 31;

    public static final int ID_b1 = 20;

    public static final int ID_b2 = 4;

    public static final int ID_b3 = 5;

    public static final int ID_b5 = 1;

    public static final int ID_b8 = 32;

    /**
     * ID_c0 through ID_x0 count by one from 0 to 21. ID_y0 then skips to 23.
     */
    public static final int ID_c0 = 0;

    public static final int ID_c1 = 21;

    public static final int ID_c2 = 5;

    public static final int ID_c3 = 6;

    public static final int ID_c4 = 0;

    public static final int ID_c5 = 2;

    public static final int ID_c8 = 33;

    public static final int ID_d0 = 1;

    public static final int ID_d1 = 22;

    public static final int ID_d2 = 6;

    public static final int ID_d3 = 7;

    public static final int ID_d4 = 1;

    public static final int ID_d5 = 3;

    public static final int ID_d8 = 34;

    public static final int ID_e0 = 2;

    public static final int ID_e1 = 23;

    public static final int ID_e2 = 7;

    public static final int ID_e3 = 8;

    public static final int ID_e4 = 2;

    public static final int ID_e5 = 4;

    public static final int ID_e8 = 35;

    public static final int ID_f0 = 3;

    public static final int ID_f1 = 24;

    public static final int ID_f2 = 8;

    public static final int ID_f3 = 9;

    public static final int ID_f4 = 3;

    public static final int ID_f5 = 5;

    /**
     * ID_f6 and ID_f7 both hold 0. ID_f7 through ID_p7 count 0 to 10, and the run then steps by
     * two: ID_q7 = 12 and ID_r7 = 14.
     */
    public static final int ID_f6 = 0;

    public static final int ID_f7 = 0;

    public static final int ID_f8 = 36;

    public static final int ID_g0 = 4;

    public static final int ID_g1 = 25;

    public static final int ID_g2 = 9;

    public static final int ID_g3 = 10;

    public static final int ID_g4 = 4;

    public static final int ID_g5 = 6;

    public static final int ID_g7 = 1;

    public static final int ID_g8 = 37;

    public static final int ID_h0 = 5;

    public static final int ID_h1 = 26;

    public static final int ID_h2 = 10;

    public static final int ID_h3 = 11;

    public static final int ID_h4 = 6;

    public static final int ID_h5 = 7;

    public static final int ID_h7 = 2;

    public static final int ID_h8 = 38;

    public static final int ID_i0 = 6;

    public static final int ID_i1 = 27;

    public static final int ID_i2 = 11;

    public static final int ID_i3 = 12;

    public static final int ID_i4 = 7;

    public static final int ID_i5 = 8;

    public static final int ID_i7 = 3;

    public static final int ID_i8 = 39;

    public static final int ID_j0 = 7;

    public static final int ID_j1 = 28;

    public static final int ID_j2 = 12;

    public static final int ID_j3 = 13;

    public static final int ID_j4 = 8;

    public static final int ID_j5 = 9;

    /**
     * ID_j6, ID_l6, ID_n6 and ID_r6 all hold 0. ID_s6 through ID_z6 then count from 1 to 8.
     */
    public static final int ID_j6 = 0;

    public static final int ID_j7 = 4;

    public static final int ID_j8 = 40;

    public static final int ID_k0 = 8;

    public static final int ID_k1 = 29;

    /**
     * ID_k2 = 15 follows ID_j2 = 12, skipping 13 and 14. ID_l2 continues with 16.
     */
    public static final int ID_k2 = 15;

    public static final int ID_k3 = 14;

    public static final int ID_k4 = 9;

    public static final int ID_k5 = 10;

    public static final int ID_k7 = 5;

    public static final int ID_k8 = 41;

    public static final int ID_l0 = 9;

    public static final int ID_l1 = 30;

    public static final int ID_l2 = 16;

    public static final int ID_l3 = 15;

    public static final int ID_l4 = 10;

    public static final int ID_l5 = 11;

    public static final int ID_l6 = 0;

    public static final int ID_l7 = 6;

    public static final int ID_l8 = 42;

    public static final int ID_m0 = 10;

    public static final int ID_m1 = 31;

    public static final int ID_m3 = 16;

    public static final int ID_m5 = 12;

    public static final int ID_m7 = 7;

    public static final int ID_m8 = 43;

    public static final int ID_n0 = 11;

    public static final int ID_n1 = 32;

    /**
     * ID_n2 is 0, and ID_s2 to ID_u2 below count 0 to 2.
     */
    public static final int ID_n2 = 0;

    /**
     * ID_n3 = 19 follows ID_m3 = 16, skipping 17 and 18. ID_n3 to ID_p3 run from 19 to 21.
     */
    public static final int ID_n3 = 19;

    public static final int ID_n5 = 13;

    public static final int ID_n6 = 0;

    public static final int ID_n7 = 8;

    public static final int ID_n8 = 44;

    public static final int ID_o0 = 12;

    public static final int ID_o1 = 33;

    public static final int ID_o3 = 20;

    public static final int ID_o5 = 14;

    public static final int ID_o7 = 9;

    public static final int ID_o8 = 45;

    public static final int ID_p0 = 13;

    public static final int ID_p1 = 34;

    public static final int ID_p3 = 21;

    public static final int ID_p4 = 0;

    public static final int ID_p5 = 15;

    public static final int ID_p7 = 10;

    public static final int ID_p8 = 46;

    public static final int ID_q0 = 14;

    public static final int ID_q1 = 35;

    public static final int ID_q4 = 1;

    /**
     * ID_q7 = 12 follows ID_p7 = 10, and ID_r7 = 14 follows it. The lowercase *7 run steps by two
     * only at its end.
     */
    public static final int ID_q7 = 12;

    public static final int ID_q8 = 47;

    public static final int ID_r0 = 15;

    public static final int ID_r1 = 36;

    public static final int ID_r3 = 0;

    public static final int ID_r6 = 0;

    public static final int ID_r7 = 14;

    public static final int ID_r8 = 48;

    public static final int ID_s0 = 16;

    public static final int ID_s1 = 37;

    public static final int ID_s2 = 0;

    public static final int ID_s3 = 1;

    public static final int ID_s4 = 0;

    public static final int ID_s5 = 1;

    public static final int ID_s6 = 1;

    public static final int ID_s8 = 49;

    public static final int ID_t0 = 17;

    /**
     * ID_t1 = 39 follows ID_s1 = 37, so 38 is skipped in this run.
     */
    public static final int ID_t1 = 39;

    public static final int ID_t2 = 1;

    public static final int ID_t3 = 2;

    public static final int ID_t4 = 1;

    public static final int ID_t5 = 2;

    public static final int ID_t6 = 2;

    public static final int ID_t7 = 0;

    public static final int ID_t8 = 50;

    /**
     * ID_u through ID_z, the names with a single lowercase letter, hold 0 to 5 in order. They fit
     * any array of six or more entries.
     */
    public static final int ID_u = 0;

    public static final int ID_u0 = 18;

    public static final int ID_u1 = 40;

    public static final int ID_u2 = 2;

    public static final int ID_u3 = 3;

    public static final int ID_u5 = 3;

    public static final int ID_u6 = 3;

    public static final int ID_u8 = 51;

    public static final int ID_v = 1;

    public static final int ID_v0 = 19;

    public static final int ID_v1 = 41;

    public static final int ID_v5 = 4;

    public static final int ID_v6 = 4;

    public static final int ID_v7 = 0;

    public static final int ID_v8 = 52;

    public static final int ID_w = 2;

    public static final int ID_w0 = 20;

    public static final int ID_w3 = 1;

    public static final int ID_w4 = 0;

    public static final int ID_w5 = 5;

    public static final int ID_w6 = 5;

    public static final int ID_w7 = 1;

    public static final int ID_w8 = 53;

    public static final int ID_x = 3;

    public static final int ID_x0 = 21;

    public static final int ID_x3 = 2;

    public static final int ID_x4 = 1;

    public static final int ID_x5 = 6;

    public static final int ID_x6 = 6;

    public static final int ID_x7 = 2;

    public static final int ID_x8 = 54;

    public static final int ID_y = 4;

    /**
     * ID_y0 = 23 follows ID_x0 = 21, so 22 is skipped in this run.
     */
    public static final int ID_y0 = 23;

    public static final int ID_y3 = 3;

    public static final int ID_y4 = 2;

    public static final int ID_y5 = 7;

    public static final int ID_y6 = 7;

    public static final int ID_y7 = 3;

    public static final int ID_y8 = 55;

    public static final int ID_z = 5;

    public static final int ID_z1 = 0;

    public static final int ID_z3 = 4;

    public static final int ID_z5 = 8;

    public static final int ID_z6 = 8;

    public static final int ID_z7 = 4;

    /**
     * ID_z8 = 56 sits directly below ID_A8 = 57 in value.
     */
    public static final int ID_z8 = 56;

    /**
     * As with every IDS_* array, final fixes only the reference. The elements are one shared
     * instance, so a write to any slot is seen by every reader. These arrays are not compile-time
     * constants, so reading one triggers this class's static initialisation. IDS_a has 29
     * ascending entries, so valid indices are 0 to 28. Its index 12 holds 2130969049, an id that
     * recurs in many arrays below.
     */
    public static final int[] IDS_a = {
        2130968666,
        2130968673,
        2130968674,
        2130968934,
        2130968935,
        2130968936,
        2130968937,
        2130968938,
        2130968939,
        2130968982,
        2130969014,
        2130969015,
        2130969049,
        2130969182,
        2130969190,
        2130969196,
        2130969197,
        2130969201,
        2130969221,
        2130969247,
        2130969374,
        2130969514,
        2130969574,
        2130969593,
        2130969594,
        2130969737,
        2130969741,
        2130969886,
        2130969900
    };

    /**
     * IDS_b has a single entry, so 0 is its only valid index. The same id, 16842931, is also the
     * first entry of IDS_O1, IDS_I2 and IDS_r5.
     */
    public static final int[] IDS_b = {
        16842931
    };

    /**
     * IDS_c holds only 16843071, the id that also opens IDS_B0. Only index 0 is valid.
     */
    public static final int[] IDS_c = {
        16843071
    };

    /**
     * IDS_d is empty: its length is 0, a loop over it runs zero times, and any index throws. IDS_n
     * below is also empty but is a separate array object, so the two are not equal by reference.
     */
    public static final int[] IDS_d = {};

    /**
     * IDS_e has six ascending entries. Five of them (2130968666, 2130968673, 2130969182,
     * 2130969741, 2130969900) also appear in IDS_a, and only index 2 holds an id that IDS_a lacks.
     */
    public static final int[] IDS_e = {
        2130968666,
        2130968673,
        2130968837,
        2130969182,
        2130969741,
        2130969900
    };

    /**
     * IDS_f holds two entries, so only indices 0 and 1 are valid.
     */
    public static final int[] IDS_f = {
        2130969082,
        2130969228
    };

    /**
     * IDS_g has eight entries: one smaller id at index 0, then seven larger ones in ascending
     * order.
     */
    public static final int[] IDS_g = {
        16842994,
        2130968741,
        2130968744,
        2130969363,
        2130969364,
        2130969509,
        2130969674,
        2130969682
    };

    /**
     * IDS_h has exactly the same six ids in the same order as IDS_X6. The two are distinct
     * objects, so == between them is false while Arrays.equals is true, and changing one leaves
     * the other untouched.
     */
    public static final int[] IDS_h = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };

    /**
     * IDS_i holds 16843161 at index 1. IDS_j holds the same id at index 0 and IDS_Y6 holds only
     * that id, so the same id needs a different index in each array.
     */
    public static final int[] IDS_i = {
        16842960,
        16843161
    };

    /**
     * IDS_j has four ascending entries, starting with the id that IDS_Y6 holds alone.
     */
    public static final int[] IDS_j = {
        16843161,
        16843849,
        16843850,
        16843851
    };

    /**
     * IDS_k has nine entries, three smaller ids followed by six larger ones. Index 3 holds
     * 2130969049, which IDS_a keeps at index 12.
     */
    public static final int[] IDS_k = {
        16842964,
        16843919,
        16844096,
        2130969049,
        2130969083,
        2130969352,
        2130969353,
        2130969354,
        2130969727
    };

    /**
     * IDS_l holds four ascending ids, so valid indices are 0 to 3.
     */
    public static final int[] IDS_l = {
        2130969718,
        2130969719,
        2130969723,
        2130969724
    };

    /**
     * IDS_m holds three consecutive values, 2130969348 to 2130969350, at indices 0 to 2.
     */
    public static final int[] IDS_m = {
        2130969348,
        2130969349,
        2130969350
    };

    /**
     * IDS_n is empty like IDS_d, so any index into it throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] IDS_n = {};

    /**
     * IDS_o and IDS_p below each hold one smaller id at index 0 followed by three larger ids at
     * indices 1 to 3.
     */
    public static final int[] IDS_o = {
        16843033,
        2130969706,
        2130969883,
        2130969884
    };

    public static final int[] IDS_p = {
        16843074,
        2130969877,
        2130969878,
        2130969879
    };

    /**
     * IDS_q has seven entries, all in the smaller numeric range. Its index 0, 16842804, is also
     * index 0 of IDS_r and IDS_G0.
     */
    public static final int[] IDS_q = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };

    /**
     * IDS_r has 22 entries. Indices 16, 17, 20 and 21 hold 2130969153, 2130969162, 2130969792 and
     * 2130969847, the same ids that IDS_e7 keeps at indices 12 to 15. A position taken from one of
     * the two arrays is wrong for the other.
     */
    public static final int[] IDS_r = {
        16842804,
        2130968659,
        2130968660,
        2130968661,
        2130968662,
        2130968663,
        2130969027,
        2130969028,
        2130969029,
        2130969030,
        2130969032,
        2130969033,
        2130969034,
        2130969035,
        2130969053,
        2130969117,
        2130969153,
        2130969162,
        2130969276,
        2130969356,
        2130969792,
        2130969847
    };

    /**
     * IDS_s is the longest array here, with 127 entries, so valid indices run from 0 to 126. Two
     * smaller ids come first, then the larger ones in ascending order. It is one of the few arrays
     * long enough for indices above 57.
     */
    public static final int[] IDS_s = {
        16842839,
        16842926,
        2130968579,
        2130968580,
        2130968581,
        2130968582,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968589,
        2130968590,
        2130968591,
        2130968593,
        2130968594,
        2130968595,
        2130968596,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968609,
        2130968610,
        2130968611,
        2130968617,
        2130968623,
        2130968624,
        2130968625,
        2130968626,
        2130968657,
        2130968714,
        2130968733,
        2130968734,
        2130968735,
        2130968736,
        2130968737,
        2130968746,
        2130968747,
        2130968776,
        2130968787,
        2130968850,
        2130968851,
        2130968852,
        2130968854,
        2130968855,
        2130968856,
        2130968857,
        2130968882,
        2130968884,
        2130968906,
        2130968949,
        2130969005,
        2130969010,
        2130969011,
        2130969017,
        2130969022,
        2130969040,
        2130969041,
        2130969045,
        2130969046,
        2130969048,
        2130969196,
        2130969215,
        2130969359,
        2130969360,
        2130969361,
        2130969362,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969369,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969545,
        2130969546,
        2130969547,
        2130969573,
        2130969575,
        2130969602,
        2130969605,
        2130969606,
        2130969607,
        2130969638,
        2130969643,
        2130969645,
        2130969646,
        2130969694,
        2130969695,
        2130969753,
        2130969815,
        2130969817,
        2130969818,
        2130969819,
        2130969821,
        2130969822,
        2130969823,
        2130969824,
        2130969835,
        2130969836,
        2130969903,
        2130969904,
        2130969906,
        2130969907,
        2130969963,
        2130969978,
        2130969979,
        2130969980,
        2130969981,
        2130969982,
        2130969983,
        2130969984,
        2130969985,
        2130969986,
        2130969987
    };

    /**
     * IDS_t has 27 entries, all in the larger numeric range. Index 26, holding 2130969960, is the
     * last valid position.
     */
    public static final int[] IDS_t = {
        2130968655,
        2130968667,
        2130968677,
        2130968678,
        2130968679,
        2130968680,
        2130968681,
        2130968683,
        2130968684,
        2130968685,
        2130968686,
        2130968687,
        2130968688,
        2130968689,
        2130968690,
        2130968691,
        2130968692,
        2130968693,
        2130969198,
        2130969199,
        2130969275,
        2130969433,
        2130969438,
        2130969522,
        2130969524,
        2130969959,
        2130969960
    };

    /**
     * IDS_V has ten entries: one smaller id at index 0 and nine larger ones at indices 1 to 9.
     */
    public static final int[] IDS_V = {
        16843065,
        2130969187,
        2130969222,
        2130969227,
        2130969452,
        2130969665,
        2130969667,
        2130969915,
        2130969918,
        2130969925
    };

    /**
     * IDS_W has 17 ascending entries. 2130969049 sits at index 2 here, not at the 3 used by IDS_k
     * or the 12 used by IDS_a.
     */
    public static final int[] IDS_W = {
        2130968619,
        2130968675,
        2130969049,
        2130969101,
        2130969102,
        2130969103,
        2130969104,
        2130969105,
        2130969106,
        2130969107,
        2130969191,
        2130969446,
        2130969513,
        2130969537,
        2130969539,
        2130969540,
        2130969621
    };

    /**
     * IDS_X has five entries. Its last two, 2130969650 and 2130969658, are the pair that IDS_r4
     * holds on its own.
     */
    public static final int[] IDS_X = {
        16843072,
        2130968924,
        2130969241,
        2130969650,
        2130969658
    };

    /**
     * IDS_b0 has 24 entries: three smaller ids at indices 0 to 2, then 21 larger ids. The pair
     * 2130969650 and 2130969658 sits at indices 21 and 22.
     */
    public static final int[] IDS_b0 = {
        16843039,
        16843040,
        16843840,
        2130968675,
        2130968700,
        2130968701,
        2130968702,
        2130968703,
        2130968704,
        2130968706,
        2130968707,
        2130968708,
        2130968709,
        2130969171,
        2130969380,
        2130969381,
        2130969382,
        2130969537,
        2130969539,
        2130969540,
        2130969544,
        2130969650,
        2130969658,
        2130969663
    };

    /**
     * IDS_z0 holds a single id, so only index 0 is valid.
     */
    public static final int[] IDS_z0 = {
        2130968631
    };

    public static final int[] IDS_A0 = {
        2130969601,
        2130969661
    };

    /**
     * IDS_B0 has 13 entries and opens with 16843071, the lone entry of IDS_c. An index into IDS_c
     * is therefore 0, while the same id here is also 0 but the next id, 16843072, is index 1.
     */
    public static final int[] IDS_B0 = {
        16843071,
        16843072,
        2130968751,
        2130968752,
        2130968753,
        2130968755,
        2130968756,
        2130968757,
        2130968940,
        2130968941,
        2130968943,
        2130968944,
        2130968946
    };

    /**
     * IDS_D0 holds the eleven consecutive values 2130968759 to 2130968769, so index i holds
     * 2130968759 + i. For example, index 4 holds 2130968763.
     */
    public static final int[] IDS_D0 = {
        2130968759,
        2130968760,
        2130968761,
        2130968762,
        2130968763,
        2130968764,
        2130968765,
        2130968766,
        2130968767,
        2130968768,
        2130968769
    };

    public static final int[] IDS_F0 = {
        16843016,
        2130968773,
        2130968774,
        2130968775
    };

    /**
     * IDS_G0 has 42 entries: seven smaller ids, then 35 larger ones. Index 41 is its last valid
     * position, and it is the value held by ID_v1.
     */
    public static final int[] IDS_G0 = {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968779,
        2130968780,
        2130968784,
        2130968785,
        2130968788,
        2130968789,
        2130968790,
        2130968792,
        2130968793,
        2130968794,
        2130968795,
        2130968796,
        2130968797,
        2130968798,
        2130968803,
        2130968804,
        2130968805,
        2130968807,
        2130968830,
        2130968831,
        2130968832,
        2130968833,
        2130968834,
        2130968835,
        2130968836,
        2130969067,
        2130969188,
        2130969202,
        2130969207,
        2130969623,
        2130969650,
        2130969658,
        2130969670,
        2130969837,
        2130969852
    };

    /**
     * IDS_w1 has seven ascending ids, all in the larger range.
     */
    public static final int[] IDS_w1 = {
        2130968778,
        2130968799,
        2130968800,
        2130968801,
        2130969647,
        2130969683,
        2130969685
    };

    public static final int[] IDS_x1 = {
        2130969223,
        2130969225,
        2130969226
    };

    public static final int[] IDS_y1 = {
        2130968826,
        2130968829
    };

    public static final int[] IDS_B1 = {
        2130968827,
        2130969411,
        2130969648
    };

    /**
     * IDS_F1 has 24 ascending entries. Indices 4 to 11 hold the consecutive ids 2130969085 to
     * 2130969092.
     */
    public static final int[] IDS_F1 = {
        2130968841,
        2130968842,
        2130968843,
        2130968947,
        2130969085,
        2130969086,
        2130969087,
        2130969088,
        2130969089,
        2130969090,
        2130969091,
        2130969092,
        2130969100,
        2130969164,
        2130969437,
        2130969632,
        2130969634,
        2130969728,
        2130969886,
        2130969888,
        2130969889,
        2130969896,
        2130969899,
        2130969902
    };

    public static final int[] IDS_G1 = {
        2130969286,
        2130969287
    };

    /**
     * IDS_H1 has five entries: three smaller ids at indices 0 to 2, then two larger ones at 3 and
     * 4.
     */
    public static final int[] IDS_H1 = {
        16843173,
        16843551,
        16844359,
        2130968632,
        2130969271
    };

    /**
     * IDS_I1 shares 16843015, 2130968738 and 2130968748 with IDS_b4. Here they sit at indices 0 to
     * 2, while in IDS_b4 they sit at 0, 1 and 5.
     */
    public static final int[] IDS_I1 = {
        16843015,
        2130968738,
        2130968748,
        2130968749
    };

    /**
     * IDS_J1 has 124 entries, the second longest here. The id 16843551 is its index 13, but IDS_M1
     * holds two extra ids after 16843072, so the same id is index 15 there. An index from one of
     * these two arrays is off by two in the other.
     */
    public static final int[] IDS_J1 = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968636,
        2130968639,
        2130968695,
        2130968696,
        2130968697,
        2130968771,
        2130968929,
        2130968930,
        2130969026,
        2130969133,
        2130969134,
        2130969135,
        2130969136,
        2130969137,
        2130969138,
        2130969139,
        2130969140,
        2130969141,
        2130969142,
        2130969143,
        2130969144,
        2130969145,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969178,
        2130969288,
        2130969289,
        2130969290,
        2130969291,
        2130969292,
        2130969293,
        2130969294,
        2130969295,
        2130969296,
        2130969297,
        2130969298,
        2130969299,
        2130969300,
        2130969301,
        2130969302,
        2130969303,
        2130969304,
        2130969305,
        2130969306,
        2130969307,
        2130969308,
        2130969309,
        2130969310,
        2130969311,
        2130969312,
        2130969313,
        2130969314,
        2130969315,
        2130969316,
        2130969317,
        2130969318,
        2130969319,
        2130969320,
        2130969321,
        2130969322,
        2130969323,
        2130969324,
        2130969325,
        2130969326,
        2130969327,
        2130969328,
        2130969329,
        2130969330,
        2130969331,
        2130969332,
        2130969333,
        2130969335,
        2130969336,
        2130969337,
        2130969338,
        2130969339,
        2130969340,
        2130969341,
        2130969342,
        2130969343,
        2130969346,
        2130969351,
        2130969503,
        2130969504,
        2130969553,
        2130969561,
        2130969567,
        2130969596,
        2130969597,
        2130969598,
        2130969928,
        2130969930,
        2130969932,
        2130969968
    };

    /**
     * IDS_K1 has 115 entries and overlaps heavily with IDS_J1, but the positions differ. 16842972,
     * for example, is index 2 in IDS_J1 and index 6 here, because IDS_K1 lists five extra smaller
     * ids first.
     */
    public static final int[] IDS_K1 = {
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16842996,
        16842997,
        16842998,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843701,
        16843702,
        16843840,
        16844091,
        16844092,
        2130968695,
        2130968696,
        2130968697,
        2130968771,
        2130968813,
        2130968814,
        2130968815,
        2130968816,
        2130968817,
        2130968926,
        2130968929,
        2130968930,
        2130969133,
        2130969134,
        2130969135,
        2130969136,
        2130969137,
        2130969138,
        2130969139,
        2130969140,
        2130969141,
        2130969142,
        2130969143,
        2130969144,
        2130969145,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969178,
        2130969280,
        2130969288,
        2130969289,
        2130969290,
        2130969291,
        2130969292,
        2130969293,
        2130969294,
        2130969295,
        2130969296,
        2130969297,
        2130969298,
        2130969299,
        2130969300,
        2130969301,
        2130969302,
        2130969303,
        2130969304,
        2130969305,
        2130969306,
        2130969307,
        2130969308,
        2130969309,
        2130969310,
        2130969311,
        2130969312,
        2130969313,
        2130969314,
        2130969315,
        2130969316,
        2130969317,
        2130969318,
        2130969319,
        2130969320,
        2130969321,
        2130969322,
        2130969323,
        2130969324,
        2130969325,
        2130969326,
        2130969327,
        2130969328,
        2130969329,
        2130969330,
        2130969331,
        2130969332,
        2130969333,
        2130969335,
        2130969336,
        2130969337,
        2130969338,
        2130969339,
        2130969340,
        2130969341,
        2130969342,
        2130969343,
        2130969346,
        2130969347,
        2130969351
    };

    /**
     * IDS_L1 holds two ids, at indices 0 and 1.
     */
    public static final int[] IDS_L1 = {
        2130968932,
        2130969566
    };

    /**
     * IDS_M1 has 122 entries. Up to index 12 it matches IDS_J1 position for position; from index
     * 13 onward its contents shift because 16843189 and 16843190 are inserted there.
     */
    public static final int[] IDS_M1 = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968636,
        2130968639,
        2130968695,
        2130968696,
        2130968697,
        2130968771,
        2130968925,
        2130968929,
        2130968930,
        2130969002,
        2130969026,
        2130969133,
        2130969134,
        2130969135,
        2130969136,
        2130969137,
        2130969138,
        2130969139,
        2130969140,
        2130969141,
        2130969142,
        2130969143,
        2130969144,
        2130969145,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969178,
        2130969288,
        2130969289,
        2130969290,
        2130969291,
        2130969292,
        2130969293,
        2130969294,
        2130969295,
        2130969296,
        2130969297,
        2130969298,
        2130969299,
        2130969300,
        2130969301,
        2130969302,
        2130969303,
        2130969304,
        2130969305,
        2130969307,
        2130969308,
        2130969309,
        2130969310,
        2130969311,
        2130969312,
        2130969313,
        2130969314,
        2130969315,
        2130969316,
        2130969317,
        2130969318,
        2130969319,
        2130969320,
        2130969321,
        2130969322,
        2130969323,
        2130969324,
        2130969325,
        2130969326,
        2130969327,
        2130969328,
        2130969330,
        2130969331,
        2130969332,
        2130969333,
        2130969335,
        2130969336,
        2130969337,
        2130969338,
        2130969339,
        2130969340,
        2130969341,
        2130969342,
        2130969343,
        2130969346,
        2130969351,
        2130969503,
        2130969504,
        2130969553,
        2130969561,
        2130969567,
        2130969598,
        2130969930,
        2130969932
    };

    public static final int[] IDS_N1 = {
        2130969270,
        2130969726
    };

    /**
     * IDS_O1 has seven entries and starts with 16842931, the only id in IDS_b.
     */
    public static final int[] IDS_O1 = {
        16842931,
        2130969283,
        2130969284,
        2130969285,
        2130969334,
        2130969344,
        2130969345
    };

    public static final int[] IDS_P1 = {
        2130968654,
        2130968976,
        2130968977,
        2130968978,
        2130968979,
        2130968980,
        2130968981,
        2130968983,
        2130968984,
        2130968985,
        2130969448
    };

    public static final int[] IDS_Q1 = {
        2130968652,
        2130968653,
        2130968694,
        2130968849,
        2130969031,
        2130969170,
        2130969693,
        2130969858
    };

    /**
     * IDS_R1 holds only 2130969049. The same id sits at index 12 in IDS_a, 3 in IDS_k, 2 in IDS_W
     * and 8 in IDS_r5, so one index constant cannot serve all these arrays.
     */
    public static final int[] IDS_R1 = {
        2130969049
    };

    public static final int[] IDS_S1 = {
        2130968840,
        2130969049,
        2130969093,
        2130969094,
        2130969188,
        2130969670,
        2130969675
    };

    /**
     * IDS_T1 holds two ids. Its index 0, 2130968698, is also the lone entry of IDS_m2.
     */
    public static final int[] IDS_T1 = {
        2130968698,
        2130968699
    };

    public static final int[] IDS_W1 = {
        16842766,
        2130968675,
        2130968676,
        2130968713,
        2130969049,
        2130969067,
        2130969108,
        2130969109,
        2130969188,
        2130969200,
        2130969436,
        2130969591,
        2130969623,
        2130969650,
        2130969658,
        2130969670,
        2130969954
    };

    /**
     * IDS_m2 holds one id, the same as index 0 of IDS_T1.
     */
    public static final int[] IDS_m2 = {
        2130968698
    };

    public static final int[] IDS_o2 = {
        2130969258,
        2130969357
    };

    /**
     * IDS_p2 holds the seven consecutive values 2130969154 to 2130969160, so index i holds
     * 2130969154 + i.
     */
    public static final int[] IDS_p2 = {
        2130969154,
        2130969155,
        2130969156,
        2130969157,
        2130969158,
        2130969159,
        2130969160
    };

    public static final int[] IDS_q2 = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969152,
        2130969161,
        2130969162,
        2130969163,
        2130969937
    };

    public static final int[] IDS_r2 = {
        16843017,
        16843264,
        2130969166
    };

    /**
     * IDS_v2 has three ids. IDS_w2 below drops the middle one, so 16842961 is index 2 here and
     * index 1 there.
     */
    public static final int[] IDS_v2 = {
        16842755,
        16842960,
        16842961
    };

    /**
     * IDS_w2 has two entries, both also in IDS_v2 but at positions 0 and 2.
     */
    public static final int[] IDS_w2 = {
        16842755,
        16842961
    };

    /**
     * IDS_x2 has twelve entries, all in the smaller range. Indices 8 to 11 hold the consecutive
     * ids 16844048 to 16844051.
     */
    public static final int[] IDS_x2 = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };

    public static final int[] IDS_y2 = {
        16843173,
        16844052
    };

    public static final int[] IDS_z2 = {
        2130968634,
        2130968710,
        2130968732,
        2130968948,
        2130968971,
        2130969216,
        2130969217,
        2130969218,
        2130969219,
        2130969535,
        2130969626,
        2130969627,
        2130969628,
        2130969970
    };

    public static final int[] IDS_A2 = {
        2130969380,
        2130969381,
        2130969382,
        2130969537,
        2130969539,
        2130969540,
        2130969542,
        2130969544
    };

    /**
     * IDS_B2 has 19 entries. 16843554 is index 3 here but index 1 in IDS_C2 and IDS_E2, because
     * those arrays leave out 16843552 and 16843553.
     */
    public static final int[] IDS_B2 = {
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968975,
        2130969168,
        2130969503,
        2130969505,
        2130969928,
        2130969930,
        2130969932
    };

    /**
     * IDS_C2 and IDS_E2 both have 21 entries and agree on indices 0 to 15. They differ only in the
     * last five: here indices 16 to 20 hold 2130969972 to 2130969976, while IDS_E2 holds
     * 2130969971 to 2130969975.
     */
    public static final int[] IDS_C2 = {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968975,
        2130969168,
        2130969503,
        2130969505,
        2130969930,
        2130969932,
        2130969972,
        2130969973,
        2130969974,
        2130969975,
        2130969976
    };

    public static final int[] IDS_D2 = {
        2130968975,
        2130969026,
        2130969168,
        2130969268,
        2130969505,
        2130969553,
        2130969555,
        2130969556,
        2130969557,
        2130969558,
        2130969686,
        2130969930
    };

    /**
     * IDS_E2 matches IDS_C2 through index 15. Its index 16 is 2130969971, and its indices 17 to 20
     * hold the values IDS_C2 keeps at 16 to 19.
     */
    public static final int[] IDS_E2 = {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968975,
        2130969168,
        2130969503,
        2130969505,
        2130969930,
        2130969932,
        2130969971,
        2130969972,
        2130969973,
        2130969974,
        2130969975
    };

    public static final int[] IDS_F2 = {
        2130969168,
        2130969505,
        2130969506,
        2130969507,
        2130969525,
        2130969527,
        2130969528,
        2130969934,
        2130969935,
        2130969936,
        2130969965,
        2130969966,
        2130969967
    };

    /**
     * IDS_G2 has 76 entries, so 75 is its last valid index. 16842996 is index 1 here but index 3
     * in IDS_J1, so its positions must not be borrowed from that array.
     */
    public static final int[] IDS_G2 = {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130968695,
        2130968696,
        2130968697,
        2130968771,
        2130968929,
        2130968930,
        2130969178,
        2130969288,
        2130969289,
        2130969290,
        2130969291,
        2130969292,
        2130969293,
        2130969294,
        2130969295,
        2130969296,
        2130969297,
        2130969298,
        2130969299,
        2130969300,
        2130969301,
        2130969302,
        2130969303,
        2130969304,
        2130969305,
        2130969306,
        2130969307,
        2130969308,
        2130969309,
        2130969310,
        2130969311,
        2130969312,
        2130969313,
        2130969314,
        2130969315,
        2130969316,
        2130969317,
        2130969318,
        2130969319,
        2130969320,
        2130969321,
        2130969323,
        2130969324,
        2130969325,
        2130969326,
        2130969327,
        2130969328,
        2130969329,
        2130969330,
        2130969331,
        2130969332,
        2130969333,
        2130969335,
        2130969336,
        2130969337,
        2130969338,
        2130969339,
        2130969340,
        2130969341,
        2130969342,
        2130969343,
        2130969346,
        2130969351,
        2130969434,
        2130969442,
        2130969451,
        2130969455
    };

    /**
     * IDS_H2 has nine entries. 16842948 is its index 1, while IDS_J1, IDS_K1, IDS_M1, IDS_G2 and
     * IDS_i6 all hold it at index 0.
     */
    public static final int[] IDS_H2 = {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130969015,
        2130969020,
        2130969444,
        2130969668
    };

    public static final int[] IDS_I2 = {
        16842931,
        16842996,
        16842997,
        16843137
    };

    public static final int[] IDS_J2 = {
        2130969220,
        2130969224,
        2130969924
    };

    public static final int[] IDS_K2 = {
        16843436,
        16843437
    };

    public static final int[] IDS_L2 = {
        2130968668,
        2130968669,
        2130968670,
        2130968671,
        2130968675
    };

    /**
     * IDS_M2 holds the six consecutive values 2130969383 to 2130969388, so index i holds
     * 2130969383 + i.
     */
    public static final int[] IDS_M2 = {
        2130969383,
        2130969384,
        2130969385,
        2130969386,
        2130969387,
        2130969388
    };

    public static final int[] IDS_N2 = {
        16843296,
        16843916,
        2130969039,
        2130969678,
        2130969679,
        2130969680,
        2130969681
    };

    /**
     * IDS_V2 has 22 entries. Here 2130969049 is at index 9, and 2130968957 at index 8 is an id
     * that IDS_q6 does not list.
     */
    public static final int[] IDS_V2 = {
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968675,
        2130968676,
        2130968957,
        2130969049,
        2130969201,
        2130969203,
        2130969204,
        2130969205,
        2130969208,
        2130969209,
        2130969623,
        2130969650,
        2130969658,
        2130969729,
        2130969730,
        2130969901
    };

    public static final int[] IDS_q3 = {
        16842766,
        2130968777,
        2130969647,
        2130969685
    };

    public static final int[] IDS_v3 = {
        16843277,
        2130968675,
        2130968988,
        2130968989,
        2130968990,
        2130968991,
        2130969520,
        2130969604,
        2130969988,
        2130969989,
        2130969990
    };

    public static final int[] IDS_F3 = {
        16843191,
        16843192,
        16843193,
        16843194,
        2130969239,
        2130969251,
        2130969252,
        2130969259,
        2130969260,
        2130969265
    };

    public static final int[] IDS_Q3 = {
        16843237,
        2130968754,
        2130968779,
        2130968781,
        2130968782,
        2130968783,
        2130968784,
        2130969623,
        2130969650,
        2130969658,
        2130969720,
        2130969729,
        2130969730
    };

    /**
     * IDS_b4 has eleven entries. Its last, 2130969956, is also the lone entry of IDS_b7 and the
     * last entry of IDS_o4.
     */
    public static final int[] IDS_b4 = {
        16843015,
        2130968738,
        2130968740,
        2130968742,
        2130968743,
        2130968748,
        2130968770,
        2130968786,
        2130969071,
        2130969078,
        2130969956
    };

    public static final int[] IDS_m4 = {
        2130969721,
        2130969722
    };

    public static final int[] IDS_n4 = {
        2130969016,
        2130969018,
        2130969019,
        2130969021,
        2130969277
    };

    /**
     * IDS_o4 holds 2130968748 and 2130969956, the ids IDS_b4 keeps at indices 5 and 10.
     */
    public static final int[] IDS_o4 = {
        2130968748,
        2130969956
    };

    /**
     * IDS_r4 holds 2130969650 and 2130969658. The same pair appears side by side, at different
     * positions, in IDS_X, IDS_b0, IDS_G0, IDS_Q3, IDS_q5, IDS_r5, IDS_B6, IDS_C6, IDS_K6, IDS_V2,
     * IDS_W1 and IDS_u7.
     */
    public static final int[] IDS_r4 = {
        2130969650,
        2130969658
    };

    public static final int[] IDS_u4 = {
        2130969862,
        2130969863,
        2130969864,
        2130969865,
        2130969919,
        2130969920,
        2130969921
    };

    /**
     * IDS_v4 and IDS_z4 below differ only at index 0. Indices 1 and 2 hold the same two ids in
     * both arrays.
     */
    public static final int[] IDS_v4 = {
        16843958,
        16844159,
        2130969356
    };

    public static final int[] IDS_z4 = {
        16842804,
        16844159,
        2130969356
    };

    public static final int[] IDS_D4 = {
        2130968675,
        2130968828,
        2130969269
    };

    public static final int[] IDS_E4 = {
        2130969375,
        2130969377,
        2130969513,
        2130969738,
        2130969887
    };

    /**
     * IDS_K4 has six entries. 16843230 is its index 3 but index 5 in IDS_L4, which places 16842754
     * and 16843014 among the same ids.
     */
    public static final int[] IDS_K4 = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };

    /**
     * IDS_L4 has 23 entries: 13 smaller ids at indices 0 to 12, then ten larger ones.
     */
    public static final int[] IDS_L4 = {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968592,
        2130968612,
        2130968614,
        2130968633,
        2130968933,
        2130969208,
        2130969209,
        2130969523,
        2130969666,
        2130969909
    };

    public static final int[] IDS_M4 = {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969590,
        2130969731
    };

    /**
     * IDS_N4 holds the six consecutive values 2130969456 to 2130969461, so index i holds
     * 2130969456 + i.
     */
    public static final int[] IDS_N4 = {
        2130969456,
        2130969457,
        2130969458,
        2130969459,
        2130969460,
        2130969461
    };

    public static final int[] IDS_O4 = {
        2130968636,
        2130968639,
        2130969026,
        2130969502,
        2130969504,
        2130969553,
        2130969596,
        2130969597,
        2130969598,
        2130969930
    };

    public static final int[] IDS_P4 = {
        2130969526,
        2130969529
    };

    public static final int[] IDS_Q4 = {
        2130968642,
        2130968972,
        2130969280,
        2130969463,
        2130969503,
        2130969671
    };

    public static final int[] IDS_R4 = {
        2130968992,
        2130969281
    };

    public static final int[] IDS_S4 = {
        2130969788,
        2130969789,
        2130969790
    };

    public static final int[] IDS_T4 = {
        16843093,
        16843097,
        16843173,
        2130969379,
        2130969650
    };

    public static final int[] IDS_Z4 = {
        2130968615,
        2130968675,
        2130969049,
        2130969237,
        2130969238,
        2130969243,
        2130969244,
        2130969248,
        2130969249,
        2130969250,
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969274,
        2130969445
    };

    public static final int[] IDS_q5 = {
        2130969181,
        2130969246,
        2130969447,
        2130969537,
        2130969542,
        2130969544,
        2130969650,
        2130969658
    };

    /**
     * IDS_r5 has exactly 36 entries, so 35 is its last valid index. Index 8 holds 2130969049, and
     * indices 29 and 30 hold the 2130969650 and 2130969658 pair.
     */
    public static final int[] IDS_r5 = {
        16842931,
        16842964,
        16842973,
        16843039,
        2130968716,
        2130969018,
        2130969019,
        2130969037,
        2130969049,
        2130969181,
        2130969238,
        2130969240,
        2130969242,
        2130969243,
        2130969244,
        2130969245,
        2130969250,
        2130969251,
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969257,
        2130969261,
        2130969263,
        2130969265,
        2130969266,
        2130969445,
        2130969650,
        2130969658,
        2130969732,
        2130969733,
        2130969734,
        2130969735,
        2130969910
    };

    public static final int[] IDS_Z5 = {
        2130968825,
        2130969786
    };

    public static final int[] IDS_a6 = {
        2130968656,
        2130969023,
        2130969024,
        2130969025,
        2130969355,
        2130969430,
        2130969441,
        2130969508,
        2130969518,
        2130969531,
        2130969624,
        2130969701,
        2130969702,
        2130969703,
        2130969704,
        2130969705,
        2130969911,
        2130969912,
        2130969913
    };

    public static final int[] IDS_b6 = {
        16843126,
        16843465,
        2130969534
    };

    public static final int[] IDS_c6 = {
        2130969717
    };

    /**
     * Each of IDS_d6's five ids also appears in IDS_J1, at very different positions. For example,
     * 2130969968 is index 4 here and index 123 there.
     */
    public static final int[] IDS_d6 = {
        16842972,
        16843551,
        2130969322,
        2130969503,
        2130969968
    };

    /**
     * IDS_e6 holds a single id, which IDS_B1 keeps at index 1.
     */
    public static final int[] IDS_e6 = {
        2130969411
    };

    public static final int[] IDS_g6 = {
        2130969453,
        2130969958
    };

    public static final int[] IDS_h6 = {
        2130969536,
        2130969543
    };

    public static final int[] IDS_i6 = {
        16842948,
        16842987,
        16842993,
        2130969110,
        2130969111,
        2130969112,
        2130969113,
        2130969114,
        2130969282,
        2130969622,
        2130969692,
        2130969707
    };

    public static final int[] IDS_k6 = {
        2130969230
    };

    public static final int[] IDS_m6 = {
        2130968705
    };

    public static final int[] IDS_o6 = {
        16842804,
        16843087,
        16843088,
        2130968675,
        2130968993,
        2130968996,
        2130969049,
        2130969165,
        2130969189,
        2130969513,
        2130969729,
        2130969730,
        2130969885
    };

    public static final int[] IDS_p6 = {
        16842804,
        16842970,
        16843039,
        16843087,
        16843088,
        16843296,
        16843364,
        2130968637,
        2130968638,
        2130968658,
        2130968665,
        2130968675,
        2130968830,
        2130968923,
        2130968995,
        2130969173,
        2130969181,
        2130969189,
        2130969210,
        2130969279,
        2130969599,
        2130969600,
        2130969635,
        2130969636,
        2130969637,
        2130969736,
        2130969745,
        2130969955,
        2130969969
    };

    /**
     * IDS_q6 has ten ascending entries between 2130968952 and 2130968962. It skips 2130968957, so
     * from index 5 onward index i holds 2130968953 + i, not 2130968952 + i.
     */
    public static final int[] IDS_q6 = {
        2130968952,
        2130968953,
        2130968954,
        2130968955,
        2130968956,
        2130968958,
        2130968959,
        2130968960,
        2130968961,
        2130968962
    };

    public static final int[] IDS_B6 = {
        2130968940,
        2130968941,
        2130968942,
        2130968943,
        2130968944,
        2130968945,
        2130968946,
        2130969650,
        2130969658,
        2130969729,
        2130969730
    };

    public static final int[] IDS_C6 = {
        16843039,
        16843040,
        16843840,
        2130968675,
        2130968700,
        2130968951,
        2130969650,
        2130969658
    };

    /**
     * IDS_I6 has 30 entries, so 29 is its last valid index; run-of-ten indices such as ID_Z7 = 30
     * would throw here.
     */
    public static final int[] IDS_I6 = {
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130969179,
        2130969180,
        2130969272,
        2130969273,
        2130969454,
        2130969859,
        2130969860,
        2130969861,
        2130969866,
        2130969867,
        2130969868,
        2130969872,
        2130969873,
        2130969874,
        2130969875,
        2130969876,
        2130969880,
        2130969881,
        2130969882,
        2130969915,
        2130969916,
        2130969917,
        2130969922,
        2130969923,
        2130969924
    };

    public static final int[] IDS_J6 = {
        2130969688,
        2130969689,
        2130969690
    };

    public static final int[] IDS_K6 = {
        16843039,
        2130968613,
        2130968640,
        2130968672,
        2130968675,
        2130968676,
        2130969049,
        2130969431,
        2130969650,
        2130969658
    };

    public static final int[] IDS_V6 = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969574
    };

    public static final int[] IDS_W6 = {
        16842960,
        2130968931
    };

    /**
     * IDS_X6 repeats the six ids of IDS_h in the same order but is a separate array object.
     */
    public static final int[] IDS_X6 = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };

    /**
     * IDS_Y6 holds only 16843161, which IDS_i keeps at index 1 and IDS_j at index 0.
     */
    public static final int[] IDS_Y6 = {
        16843161
    };

    public static final int[] IDS_Z6 = {
        2130968997
    };

    public static final int[] IDS_a7 = {
        16843044,
        16843045,
        16843074,
        2130969673,
        2130969700,
        2130969749,
        2130969750,
        2130969754,
        2130969869,
        2130969870,
        2130969871,
        2130969914,
        2130969926,
        2130969927
    };

    /**
     * IDS_b7 holds only 2130969956, the last id of both IDS_b4 and IDS_o4.
     */
    public static final int[] IDS_b7 = {
        2130969956
    };

    public static final int[] IDS_c7 = {
        16842754,
        16842994,
        16843087
    };

    /**
     * IDS_d7 has 27 ascending entries. Indices 0 to 21 hold the consecutive values 2130969757 to
     * 2130969778, so index i there holds 2130969757 + i; past that the values step unevenly.
     */
    public static final int[] IDS_d7 = {
        2130969757,
        2130969758,
        2130969759,
        2130969760,
        2130969761,
        2130969762,
        2130969763,
        2130969764,
        2130969765,
        2130969766,
        2130969767,
        2130969768,
        2130969769,
        2130969770,
        2130969771,
        2130969772,
        2130969773,
        2130969774,
        2130969775,
        2130969776,
        2130969777,
        2130969778,
        2130969780,
        2130969781,
        2130969783,
        2130969784,
        2130969785
    };

    /**
     * IDS_e7 has 16 entries: twelve smaller ids at indices 0 to 11, then four larger ones at 12 to
     * 15 that IDS_r also holds at indices 16, 17, 20 and 21.
     */
    public static final int[] IDS_e7 = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969153,
        2130969162,
        2130969792,
        2130969847
    };

    public static final int[] IDS_s7 = {
        2130969842
    };

    /**
     * IDS_u7 has 74 entries, so 73, the value of ID_O8, is its last valid index; anything larger
     * throws.
     */
    public static final int[] IDS_u7 = {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        16843095,
        16843098,
        2130968721,
        2130968722,
        2130968723,
        2130968724,
        2130968725,
        2130968726,
        2130968727,
        2130968728,
        2130968729,
        2130968730,
        2130968731,
        2130968963,
        2130968964,
        2130968965,
        2130968966,
        2130968967,
        2130968968,
        2130968973,
        2130968974,
        2130969057,
        2130969058,
        2130969059,
        2130969060,
        2130969061,
        2130969062,
        2130969063,
        2130969064,
        2130969072,
        2130969073,
        2130969074,
        2130969075,
        2130969076,
        2130969077,
        2130969079,
        2130969080,
        2130969084,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969548,
        2130969549,
        2130969550,
        2130969551,
        2130969552,
        2130969563,
        2130969564,
        2130969565,
        2130969587,
        2130969588,
        2130969589,
        2130969650,
        2130969658,
        2130969710,
        2130969711,
        2130969712,
        2130969713,
        2130969714,
        2130969715,
        2130969716,
        2130969742,
        2130969743,
        2130969744
    };

    public static final int[] IDS_P8 = {
        16842804,
        2130969065,
        2130969066
    };

    /**
     * IDS_T8 has 30 entries. Indices 5 to 10 hold 2130968934 to 2130968939, the same six ids that
     * IDS_a keeps at indices 3 to 8, so a shared id sits two places later here.
     */
    public static final int[] IDS_T8 = {
        16842927,
        16843072,
        2130968739,
        2130968838,
        2130968839,
        2130968934,
        2130968935,
        2130968936,
        2130968937,
        2130968938,
        2130968939,
        2130969374,
        2130969376,
        2130969432,
        2130969445,
        2130969511,
        2130969512,
        2130969574,
        2130969737,
        2130969739,
        2130969740,
        2130969886,
        2130969890,
        2130969891,
        2130969892,
        2130969893,
        2130969894,
        2130969895,
        2130969897,
        2130969898
    };

    public static final int[] IDS_U8 = {
        16842804,
        16842904,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968675,
        2130969669
    };

    /**
     * IDS_V8 has twelve entries. Its first eleven ids appear in IDS_B2 at indices 1 to 11, one
     * place later than here.
     */
    public static final int[] IDS_V8 = {
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969928
    };

    public static final int[] IDS_W8 = {
        16842960,
        2130968664,
        2130968927,
        2130968928,
        2130969043,
        2130969281,
        2130969500,
        2130969553,
        2130969708,
        2130969929,
        2130969931
    };

    public static final int[] IDS_X8 = {
        2130968931,
        2130969617,
        2130969618,
        2130969619,
        2130969620
    };

    public static final int[] IDS_Y8 = {
        16842752,
        16842970,
        2130969538,
        2130969541,
        2130969857
    };

    public static final int[] IDS_Z8 = {
        16842964,
        2130968675,
        2130968676
    };

    /**
     * IDS_a9 holds only 16842948, which IDS_J1, IDS_K1, IDS_M1, IDS_G2 and IDS_i6 all keep at
     * index 0.
     */
    public static final int[] IDS_a9 = {
        16842948
    };

    /**
     * IDS_b9 holds three smaller ids in ascending order, so valid indices are 0 to 2.
     */
    public static final int[] IDS_b9 = {
        16842960,
        16842994,
        16842995
    };
}
