#!/bin/sh
# Stand-in for IQPNNI, which no package registry here serves. It hands on to PHYLIP dnaml, which
# scores the user tree in intree with its own branch lengths on the alignment in infile, then
# rewrites outfile as the one line "Log likelihood: VALUE" that IqpnniMLEvaluator reads.
rm -f outfile outtree
printf 'U\nL\nY\n' | phylip dnaml
like=$(awk '/Ln Likelihood =/ { print $4; exit }' outfile)
echo "Log likelihood: $like" > outfile
