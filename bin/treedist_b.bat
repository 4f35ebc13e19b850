#!/bin/sh
# TreedistEvaluator: PHYLIP treedist, symmetric difference between the tree in intree and the
# reference tree in intree2 (all pairs in the two files, full matrix).
rm -f outfile
printf 'D\n2\nL\nF\nY\n' | phylip treedist
