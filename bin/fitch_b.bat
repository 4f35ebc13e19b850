#!/bin/sh
# LeastSquaresEvaluator: PHYLIP fitch on the distance matrix in infile, scoring the user tree in intree.
rm -f outfile outtree
printf 'U\nY\n' | phylip fitch
